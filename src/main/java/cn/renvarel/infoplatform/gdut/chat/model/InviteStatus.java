/*
 * Six states that InviteMessage holds in its state field.
 */
package cn.renvarel.infoplatform.gdut.chat.model;

/**
 * 邀请状态
 *
 */
public enum InviteStatus {
	BEINVITEED,
	BEREFUSED,
	BEAGREED,
	BEAPPLYED,
	AGREED,
	REFUSED

}
