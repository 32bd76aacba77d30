/*
 * A plain holder for one message key, which stays null until it is set.
 */
package cn.milalia.uploader.biz;

/** 错误信息: messageKey 为提示文字的字符串资源名 */
public class ErrorInfo {
	private String messageKey;

	public void setMessageKey(String messageKey) {
		this.messageKey = messageKey;
	}

	public String getMessageKey() {
		return messageKey;
	}

}
