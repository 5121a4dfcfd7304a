package cn.bririrel.beans.home;

import java.util.List;

/** placeholder until the beans are written (issue 3) */
public class LiveHomeBean {

	public static List<LiveHomeBean> convertFromJsonObject(String json) {
		return null;
	}
}
