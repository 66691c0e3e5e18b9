/*
 * Shows a manual web page in an embedded WebView and lets the user share whichever page is open to
 * WeChat. onCreate registers the WeChat API, wires the title bar and loads manualUrl. The share
 * button parses the current address into the fields url, titel and description. shareToWeixin then
 * opens a dialog whose choices call wechatShare, which reads those same fields. Back navigation,
 * from the title-bar arrow or the hardware key, first returns to manualUrl and closes the activity
 * only from there. isshow records whether a share request has been sent and decides which start
 * path onStart takes.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.view.MyProgressDialog;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UserMakeActivity extends BaseActivity
{
    private WebView web; // 引用webview
    private TextView top_view_text;
    private LinearLayout top_right_button;// 右边按钮
    private TextView top_right_text;
    private String manualUrl;
    private IWXAPI wxApi;
    /**
     * titel and description are filled by the share button's parser just before shareToWeixin
     * runs. wechatShare reads them later, so they describe the page that was open when share was
     * tapped.
     */
    private String titel;
    private String description;
    private String hduan;
    /**
     * Decoded address of the page being shared; set by the share button and sent as the webpage
     * link by wechatShare.
     */
    private String url;
    /**
     * Set true in onCreate and false once wechatShare has sent a request; onStart reads it to
     * choose between super.onStart and onStartNew.
     */
    private boolean isshow;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MyProgressDialog dialog = new MyProgressDialog(this, "请稍等");
        setContentView(R.layout.webview);
        isshow = true;
        // 注册app到微信
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The same app id is given to createWXAPI and registerApp, and wechatShare sends every
        // request through this wxApi instance.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        manualUrl = "http://app.example/manual/index.html"; // 网页地址
        web = (WebView) findViewById(R.id.webview_webView);
        // 右上角按钮
        top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
        top_right_button.setVisibility(View.VISIBLE);
        top_right_text = (TextView) findViewById(R.id.top_right_text);
        top_right_text.setText("分享");
        top_right_text.setTextColor(Color.parseColor("#28A0FF"));
        top_view_text = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        top_view_text.setText("用户操作中心");
        top_view_text.setVisibility(View.VISIBLE);
        // 返回按钮
        ImageView back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The match is an exact string comparison, so the manual page reached with any
                // extra query or fragment counts as another page and is reloaded instead of
                // closing.
                if (manualUrl.equals(web.getUrl()))
                {
                    finish();
                }
                else
                {
                    web.loadUrl(manualUrl);
                }
            }
        });
        top_right_text.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // getUrl returns the page currently shown, which may be a link followed from the
                // manual rather than manualUrl itself.
                url = web.getUrl();
                try
                {
                    // Decoding first turns percent-encoded title and description text into
                    // readable characters; if decoding throws, url keeps its encoded form and
                    // parsing still runs.
                    url = URLDecoder.decode(url,"UTF-8");
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            	// Expected tail is "title=<title>|<description>", e.g. "a.html?title=Help|Intro"
            	// gives title "Help" and description "Intro". A tail with no "|" keeps the default
            	// description.
            	String[] hduans =url.split("title=");
            	// This local shadows the field, so the field url keeps the whole decoded address,
            	// title part included, and that whole address is what wechatShare shares.
            	String url=hduans[0];
            	if(hduans.length>1){
            	hduan=hduans[1];
            	// The pipe is escaped because split takes a regex; a tail such as "Help|Intro|x"
            	// still yields Help and Intro, and the extra parts are ignored.
            	String[] description_titel = hduan.split("\\|");
            	titel =description_titel[0];
            	description=description_titel.length>1?description_titel[1]:"示例应用操作介绍";
            	}else{
            		// Without a "title=" marker in the address, both fields fall back to fixed
            		// default text.
            		titel ="操作中心";
            		description="示例应用操作介绍";
            	}
            	shareToWeixin();
            }
        });
        WebViewClient webViewClient = new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Loading every link in this same WebView and returning true keeps navigation
                // inside the activity, so getUrl keeps reflecting the page that the share and back
                // logic work on.
                view.loadUrl(url);
                return true;
            }
        };
        web.setWebViewClient(webViewClient); // 成功回调到webViewClient
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8"); // 设置网页编码
        web.loadUrl(manualUrl);
    }
    
    private void shareToWeixin()
    {
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        View nickNameView = LayoutInflater.from(this).inflate(R.layout.share_to_weixin_dialog, null);
        mDialog.setContentView(nickNameView);
        // Outside taps don't close the dialog; it closes only through one of its three buttons,
        // and each of them dismisses it.
        mDialog.setCanceledOnTouchOutside(false);
        LinearLayout scene_session = (LinearLayout) nickNameView.findViewById(R.id.scene_session);
        LinearLayout scene_timeline = (LinearLayout) nickNameView.findViewById(R.id.scene_timeline);
        TextView negative = (TextView) nickNameView.findViewById(R.id.no);
        scene_session.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Flag 0 selects the chat scene in wechatShare; the dialog is dismissed after the
                // request has been handed off.
                wechatShare(0);
                mDialog.dismiss();
            }
        });
        scene_timeline.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Any nonzero flag, here 1, selects the timeline scene.
                wechatShare(1);
                mDialog.dismiss();
            }
        });
        negative.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
    
    /**
     * 微信分享
     * @param flag 0 分享给好友, 其他 分享到朋友圈
     */
    private void wechatShare(int flag)
    {
        try
        {
            // Reads the field set by the share button at tap time, so the link is the page that
            // was open when share was pressed.
            String url_temp = url;
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url_temp;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = titel;
            msg.description = description;
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
            msg.setThumbImage(thumb);
            // 设置缩略图
            msg.thumbData = ImageUtils.compressImageByQualityToByte2(thumb, 32);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds gives each request its own transaction string.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
            // isshow turns false only when sendReq returned without throwing.
            isshow = false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any exception while building or sending the message ends here, so the user sees a
            // failure toast instead of a crash.
            Util.showToastView(this, "分享失败!");
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Mirrors the title-bar back arrow: off the manual page it reloads manualUrl rather
            // than stepping back through history.
            if (manualUrl.equals(web.getUrl()))
            {
                finish();
            }
            else
            {
                web.loadUrl(manualUrl);
            }
            // Returning true consumes the back key, so the default handling never closes the
            // activity while the user is on another page.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
	protected void onStart() {
		// isshow is false after a share request, so later starts go through onStartNew instead of
		// the normal super.onStart.
		if(isshow){
		super.onStart();
		}else{
		    super.onStartNew();
		}
	}
}
