package com.obmebex.sdkall.entity;

/** Stand-in for the channel SDK: a role report; infoType 0 created, 1 entered game, 2 level up. */
public class RoleInfos {
	public String roleId, roleLevel, roleName, serverId, serverName, createRoleTime, roleUpLevelTime,
			partyName, balance, vip;
	public int infoType;

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setCreateRoleTime(String createRoleTime) {
		this.createRoleTime = createRoleTime;
	}

	public void setRoleUpLevelTime(String roleUpLevelTime) {
		this.roleUpLevelTime = roleUpLevelTime;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}
}
