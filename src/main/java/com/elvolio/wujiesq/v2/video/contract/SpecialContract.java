/*
 * Declares what the specials screen shows: adverts, a numbered page of specials, load errors, and
 * hooks for fragment show and hide.
 */
package com.elvolio.wujiesq.v2.video.contract;

import com.elvolio.wujiesq.pojo.Advertisement;
import com.elvolio.wujiesq.v2.pojo.Special;

import java.util.List;

public interface SpecialContract {
    interface View {
        void showAdvertisements(List<Advertisement> advertisements);

        void showSpecials(List<Special> specials, int pageNumber);

        void onLoadError(int code);

        void onFragmentShow();

        void onFragmentHide();
    }
}
