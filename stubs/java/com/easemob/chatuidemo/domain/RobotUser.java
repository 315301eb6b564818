// Plain stand-in for the Easemob (环信) chat SDK that lets the app's code run: a chat partner
// the app remembers by name, nickname and avatar.
package com.easemob.chatuidemo.domain;

public class RobotUser {

	private String username;
	private String nick;
	private String avatar;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
