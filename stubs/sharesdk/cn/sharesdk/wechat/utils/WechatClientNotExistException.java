// Stand-in for ShareSDK's WeChat error (cn.sharesdk.wechat.utils.WechatClientNotExistException): the WeChat client is not installed.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
}
