/*
 * Sends text chat messages through EMChatManager and attaches sender and recipient profile data as
 * message attributes. sendText builds its message from a caller-supplied key map and needs a live
 * chat connection. SendSystemInfoMsg fills the sender fields from stored preferences and deletes
 * the message from the local conversation once sending succeeds. Failures show up only as toasts.
 */
package com.hd.android.util;

import com.zalverix.sport.android.waterfall.ShareData;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.HashMap;

public class SendMsgutil {
	/**
	 * Set on each sendText call to the conversation for objectUserName; because it is static, all
	 * callers share it.
	 */
	private static EMConversation conversation;	
	
	public static void sendText(String content,final HashMap<String, String> msgdata){
		// Without a live connection the message is dropped with a toast, not queued.
		if (!EMChatManager.getInstance().isConnected()) {		
			ShareData.showToast("HXerror:you should login first!");
			return;			
		}
		// Empty content returns without sending anything and without feedback.
		if (content.length() > 0) {
			//创建一条文本消息
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			//获取当前会话，username为会话id，对方的username就是会话id
			conversation = EMChatManager.getInstance().getConversation(msgdata.get("objectUserName")); 
				
			// 设置消息body
			TextMessageBody txtBody = new TextMessageBody(content);
			message.addBody(txtBody);
			//设置扩展属性
			message.setAttribute("headImageUrl",msgdata.get("headImageUrl"));
			// Profile fields for both sides are copied from msgdata unchanged; a missing key
			// passes null to setAttribute.
			message.setAttribute("username", msgdata.get("username"));
			message.setAttribute("userid", msgdata.get("userid"));
			message.setAttribute("type", "text");
			message.setAttribute("objectHeadImageUrl",msgdata.get("objectHeadImageUrl"));
			message.setAttribute("objectUserName", msgdata.get("objectUserName"));
			message.setAttribute("objectUserid", msgdata.get("objectUserid"));
			 //到服务器的接收人userid
			message.setReceipt(msgdata.get("toChatUsername"));
			
			//发送消息
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
				
				// All three callbacks are empty, so the caller never learns whether delivery
				// succeeded.
				@Override
				public void onSuccess() {
				}
				
				@Override
				public void onProgress(int progress, String status) {					
					
				}
				
				@Override
				public void onError(int code, String message) {				
				
				}
			});
		}		
	}
	
	public static void SendSystemInfoMsg(String content,String  msgType,final String contentid,final String recieveyynum){
		if(content == null){
			ShareData.showToast("system error:content is null");
			return;
		}
		if (content.length() > 0) {
			//创建一条文本消息
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			// 设置消息body
			TextMessageBody txtBody = new TextMessageBody(content);
			message.addBody(txtBody);	
			//设置扩展属性
			message.setAttribute("headImageUrl",ShareData.getSharePreferenceString("photo"));
			message.setAttribute("username",ShareData.getSharePreferenceString("nick"));
			message.setAttribute("content", contentid);
			message.setAttribute("inviteType", msgType);
			//设置消息来源		
			message.setFrom(ShareData.getSharePreferenceString("yynum"));
			//接收方yynum
			message.setReceipt(recieveyynum);
			//发送消息
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {				
				@Override
				public void onSuccess() {					
					// Removes the just-sent message from the receiver's local conversation, so a
					// system message leaves no chat history entry.
					EMConversation con = EMChatManager.getInstance().getConversation(recieveyynum);
					if(con != null){
						con.removeMessage(message.getMsgId());						
					}					
				}				
				@Override
				public void onProgress(int progress, String status) {					
				}
				
				@Override
				public void onError(int code, String message) {				
					ShareData.showToast("send error");
				}
			});
		}		
		
	}
	
	
}
