/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit.business.chat.model;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.uikit.business.chat.c2c.model.LocalMessage;
import com.tencent.qcloud.uikit.business.chat.c2c.model.ShareLetterBean;

import java.nio.charset.Charset;

/** Builds MessageInfos for sending and converts received IM messages into them. */
public class MessageInfoUtil {
    /** Custom data marking a local tip line (see PersonalChatFragment's blacklist tip). */
    public static final String TIPS_DATA = "send_msg_tips";
    /** Share type (custom desc) of a club share. */
    public static final String SHARE_TYPE_CLUB = "俱乐部";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static MessageInfo buildTextMessage(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        return selfMessage(elem, MessageInfo.MSG_TYPE_TEXT, text);
    }

    /**
     * A share card: ext carries the ShareLetterBean JSON, desc and data the share type ("俱乐部",
     * "段子视频", "段子文字").
     */
    public static MessageInfo buildCustomShareMessage(String shareBean, String shareType) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setExt(bytes(shareBean));
        elem.setDesc(shareType);
        elem.setData(bytes(shareType));
        return selfMessage(elem, SHARE_TYPE_CLUB.equals(shareType) ? MessageInfo.MSG_TYPE_SHARE_CLUB : MessageInfo.MSG_TYPE_SHARE, shareBean);
    }

    /** A picture, by the path of its file. */
    public static MessageInfo buildImageMessage(String path) {
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        return selfMessage(elem, MessageInfo.MSG_TYPE_IMAGE, "[图片]");
    }

    /** A new message of this user holding the one element, of the given type and list text. */
    private static MessageInfo selfMessage(TIMElem elem, int type, String extra) {
        TIMMessage msg = new LocalMessage();
        msg.addElement(elem);
        MessageInfo info = newSelfMessage(msg);
        info.setMsgType(type);
        info.setExtra(extra);
        return info;
    }

    /** The MessageInfo for a stored message, or null for an element type the kit does not show. */
    public static MessageInfo fromTIMMessage(LocalMessage msg) {
        if (msg == null || msg.getElementCount() == 0) {
            return null;
        }
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(msg);
        info.setSelf(msg.isSelf());
        info.setFromUser(msg.getSender());
        info.setMsgId(msg.getMsgId());
        info.setMsgTime(msg.timestamp() * 1000);
        info.setPeer(msg.getPeer());
        info.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
        TIMElem elem = msg.getElement(0);
        TIMElemType type = elem == null ? null : elem.getType();
        if (type == TIMElemType.Text) {
            info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
            info.setExtra(((TIMTextElem) elem).getText());
        } else if (type == TIMElemType.Custom) {
            fillCustom(info, (TIMCustomElem) elem);
        } else if (type == TIMElemType.Image) {
            info.setMsgType(MessageInfo.MSG_TYPE_IMAGE);
            info.setExtra("[图片]");
        } else {
            return null;
        }
        return info;
    }

    /** Tip line, share card (ext is a ShareLetterBean) or other custom message (extra = data JSON). */
    private static void fillCustom(MessageInfo info, TIMCustomElem elem) {
        String data = string(elem.getData());
        String ext = string(elem.getExt());
        if (TIPS_DATA.equals(data)) {
            info.setMsgType(MessageInfo.MSG_TYPE_TIPS);
            info.setExtra(ext);
            return;
        }
        ShareLetterBean share = parseShare(ext);
        if (share != null) {
            boolean club = SHARE_TYPE_CLUB.equals(elem.getDesc()) || SHARE_TYPE_CLUB.equals(data);
            info.setMsgType(club ? MessageInfo.MSG_TYPE_SHARE_CLUB : MessageInfo.MSG_TYPE_SHARE);
            info.setExtra(ext);
            return;
        }
        info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
        info.setExtra(data);
    }

    /** The share in a share card's JSON, or null when json is not one. */
    public static ShareLetterBean parseShare(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            ShareLetterBean bean = new Gson().fromJson(json, ShareLetterBean.class);
            return bean != null && bean.getID() != null ? bean : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The system notice in a custom message's JSON, or null when json is not one. */
    public static CustomSysMsg parseSysMsg(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            CustomSysMsg msg = new Gson().fromJson(json, CustomSysMsg.class);
            return msg != null && msg.getType() != null ? msg : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** msg as LocalImStore keeps it: msg itself when it is one, else a LocalMessage with its elements. */
    public static LocalMessage toLocal(TIMMessage msg) {
        if (msg instanceof LocalMessage) {
            return (LocalMessage) msg;
        }
        LocalMessage local = new LocalMessage();
        for (int i = 0; i < msg.getElementCount(); i++) {
            local.addElement(msg.getElement(i));
        }
        return local;
    }

    private static MessageInfo newSelfMessage(TIMMessage msg) {
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(msg);
        info.setSelf(true);
        info.setMsgTime(System.currentTimeMillis());
        info.setFromUser(TIMManager.getInstance().getLoginUser());
        return info;
    }

    private static byte[] bytes(String s) {
        return s == null ? new byte[0] : s.getBytes(UTF8);
    }

    private static String string(byte[] b) {
        return b == null ? null : new String(b, UTF8);
    }
}
