/*
 * Opens the ShareSDK one-key share panel and, after a share succeeds, reports it back through
 * AppBo. showShare builds an OnekeyShare from its arguments and stores content, href, artId and
 * type in the singleton. The SDK listener turns each outcome into a Message on the shared Handler,
 * and handleMessage reads the stored artId and type to pick which report to send. Because that
 * state lives in one instance, a second showShare before the first result arrives replaces the
 * values the first result will use.
 */
package com.zalvolin.project.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.MyApplication;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.common.Config;
import com.zalvolin.project.base.common.MySelfInfo;

import java.util.HashMap;

public class ShareUtils implements Handler.Callback {

    private static final int MSG_SMSSDK_CALLBACK = 1;
    /**
     * Only MSG_AUTH_COMPLETE is handled below; the cancel and error messages pass through the
     * switch with no effect.
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;

    private Context mContext;
    /**
     * Built in the constructor with this class as its callback, so it runs on the Looper of the
     * thread that first calls getIntance.
     */
    private Handler handler;

    private static ShareUtils instance;
    private String content, href, artId, type = "";

    private ShareUtils(Context mContext) {
        this.mContext = mContext;
        handler = new Handler(this);
    }

    /**
     * Lazily creates the one instance from the application context; synchronized so two first
     * calls cannot build two.
     */
    public synchronized static ShareUtils getIntance() {
        if (instance == null) {
            instance = new ShareUtils(MyApplication.getInstance());
        }
        return instance;
    }

    /**
     * 一键分享
     *
     * @param title    标题
     * @param content  分享文本
     * @param href     链接
     * @param img      图片
     * @param artId    新闻id
     * @param type     0新闻 1奖品 2首页
     */
    public void showShare(String title, String content, String href, String img, String artId, String type) {
        ShareSDK.initSDK(mContext);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // An empty or missing link is replaced by a fixed site, which then serves as titleUrl, url
        // and siteUrl.
        if (StringUtil.isEmpty(href)) {
            href = "www.share-site.example";
        }
        // Kept for handleMessage, which runs after the user picks a platform and the share
        // finishes.
        this.content = content;
        this.href = href;
        this.artId = artId;
        this.type = type;

        // title标题，印象笔记、邮箱、信息、微信、人人网和 QQ空间使用
        oks.setTitle(StringUtil.isEmpty(title) ? "夺宝" : title);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(href);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(content);
        // imageUrl：imageUrl是图片的网络路径，新浪微博、人人网、QQ空间
        oks.setImageUrl(StringUtil.isEmpty(img) ? Config.URL_LOGO : img);
        // url：url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(href);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("夺宝");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(href);
        // 设置分享事件回调
        oks.setCallback(new OneKeyShareCallBack());
        oks.show(mContext);
    }

    private class OneKeyShareCallBack implements PlatformActionListener {
        @Override
        public void onError(Platform platform, int action, Throwable t) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[]{platform.getName(), res};
            handler.sendMessage(msg);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case MSG_AUTH_COMPLETE:
                ToastUtil.showShort("分享成功");
                // 回调
                if (type.equals("0")) {
                    // Type "0": a news share is reported only for a logged-in user with a
                    // non-empty artId.
                    if (MySelfInfo.getInstance().getUser() != null && !StringUtil.isEmpty(artId)) {
                        AppBo.newInstance(mContext).saveNewsShare(null, artId);
                    }

                } else if (type.equals("1")) {
                    if (MySelfInfo.getInstance().getUser() != null) {
                        // Type "1" passes "9" with artId, and type "2" passes "4" with an empty
                        // id; neither checks artId.
                        AppBo.newInstance(mContext).shareReturn(null, "9", artId);
                    }
                } else if (type.equals("2")) {
                    if (MySelfInfo.getInstance().getUser() != null) {
                        AppBo.newInstance(mContext).shareReturn(null, "4", "");
                    }
                }
                break;
        }


        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

}
