// Stand-in for the Easemob/Hyphenate chat SDK listener com.hyphenate.EMContactListener.
package com.hyphenate;

public interface EMContactListener {
    void onContactAdded(String username);
}
