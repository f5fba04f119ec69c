/*
 * Holds a game role's profile (identity, level, server, money, VIP, guild and timestamps), parsed
 * from a JSON string by valueOf.
 */
package com.melraria.core.data;

import org.json.JSONException;
import org.json.JSONObject;

public class UserParams {
	public String roleId;
	public String roleName;
	public String serverIp,serverName;
	public String createTime,upLevelTime,vip,guild;
	public int serverId,serverPort,roleLevel,money,areaId=0;
	
	public UserParams() {
	}

	public static UserParams valueOf(String str){	
		UserParams up = new UserParams();
		try {
			JSONObject json = new JSONObject(str);
			// Each required key uses a get call, which throws when absent; fields after the
			// missing key keep their defaults.
			up.roleId=json.getString("roleId");
			up.roleName=json.getString("roleName");
			up.roleLevel=json.getInt("roleLevel");
			up.serverId=json.getInt("serverId");
			up.serverIp=json.getString("serverIp");
			up.serverPort=json.getInt("serverPort");
			up.serverName=json.getString("serverName");
			up.money=json.getInt("money");
			up.vip=json.getString("roleVip");
			up.guild=json.getString("roleGuild");
			up.createTime = json.getString("createTime");
			up.upLevelTime = json.getString("upLevelTime");
			// areaId is optional and stays 0 when the key is absent.
			if(json.has("areaId")){
				up.areaId = json.getInt("areaId");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return up;
	}

}
