/*
 * Turns a request code (index) and a negative server result code (res) into a user-facing toast
 * message. The only public entry is showError, which picks a message from the pair and passes it
 * through showErrorToast to ShareData.showToast. A pair with no matching branch shows nothing, so
 * callers can pass every failing response through it without checking first.
 */
package com.zalverix.sport.android.activity.share;

import com.zalverix.sport.android.waterfall.ShareData;

public class ErrorShowToast {

	/**
	 * Single funnel for every message, so the way messages are displayed can be changed in one
	 * place.
	 */
	private static void showErrorToast(String errorMsg) {
		ShareData.showToast(errorMsg);
	}

	/**
	 * The meaning of res depends on index: the same res value gives different texts under
	 * different indexes, and some indexes react to only one res value. For example, (3009, -82)
	 * shows the group-full message, while (3011, -82) shows nothing.
	 */
	public static void showError(int index, int res) {
		// Each case tests res against the exact codes it knows; any other res for a listed index
		// falls through to break with no toast.
		switch (index) {
		case 1007:
			if (res == -80)
				showErrorToast("手机号或验证码错误");
			break;
		case 1010:
			if (res == -80)
				showErrorToast("手机号或验证码错误");
			break;
		case 2001:
			if (res == -80)
				showErrorToast("已收藏");
			break;
		case 2007:
			if (res == -80)
				showErrorToast("已存在");
			break;
		case 2009:
			if (res == -80)
				showErrorToast("已存在");
			break;
		case 2010:
			if (res == -80)
				showErrorToast("不存在");
			break;
		case 2011:
			if (res == -80)
				showErrorToast("用户设置了不进行排名");
			break;
		// Unlike most cases, this index reacts to -81 rather than -80, so a -80 result here is
		// silent.
		case 3001:
			if (res == -81)
				showErrorToast("不能加自己为好友");
			break;
		case 3004:
			if (res == -80)
				showErrorToast("你不是群主不能修改群资料");
			break;
		case 3006:
			if (res == -80)
				showErrorToast("你不能解散此群");
			break;
		case 3009:
			if (res == -80)
				showErrorToast("权限不够");
			else if (res == -82)
				showErrorToast("群成员已满");
			break;
		case 3011:
			if (res == -80)
				showErrorToast("权限不够");
			break;
		case 3013:
			if (res == -80)
				showErrorToast("权限不够");
			break;
		case 3018:
			if (res == -80)
				showErrorToast("赞了");
			break;
		case 3019:
			if (res == -80)
				showErrorToast("内容不能为空");
			break;
		case 3023:
			if (res == -80)
				showErrorToast("不存在");
			break;
		// This index has no -80 message; its messages start at -81.
		case 3024:
			if (res == -81)
				showErrorToast("不存在");
			else if (res == -82)
				showErrorToast("报名截止，不能开始报名");
			else if (res == -83)
				showErrorToast("活动已开始，不能取消");
			break;
		case 3027:
			if (res == -80)
				showErrorToast("不存在");
			else if (res == -81)
				showErrorToast("活动已关闭");
			else if (res == -82)
				showErrorToast("成员已满");
			break;
		case 3029:
			if (res == -80)
				showErrorToast("人员不存在");
			break;
		case 3030:
			if (res == -80)
				showErrorToast("还未参加此活动");
			break;
		case 3037:
			if (res == -80)
				showErrorToast("不存在");
			break;
		case 3038:
			if (res == -80)
				showErrorToast("不存在");
			break;
		case 4005:
			if (res == -81)
				showErrorToast("预订失败，已被其他人预订");
			break;
		case 4006:
			if (res == -80)
				showErrorToast("订单失效");
			else if (res == -81)
				showErrorToast("不是你的订单");
			break;
		case 4007:
			if (res == -80)
				showErrorToast("订单已取消");
			else if (res == -81)
				showErrorToast("不是你的订单");
			else if (res == -85)
				showErrorToast("两小时之内不能取消");
			else if (res == -85)
				showErrorToast("不能取消");
			break;
		case 4008:
			if (res == -80)
				showErrorToast("订单已取消");
			else if (res == -81)
				showErrorToast("不是你的订单");
			break;
		case 4009:
			if (res == -80)
				showErrorToast("订单失效");
			else if (res == -81)
				showErrorToast("不是你的订单");
			break;
		case 4010:
			if (res == -80)
				showErrorToast("订单失效");
			else if (res == -81)
				showErrorToast("不是你的订单");
			else if (res == -82)
				showErrorToast("订单已撤销");
			break;
		case 4011:
			if (res == -80)
				showErrorToast("订单无法取消");
			else if (res == -81)
				showErrorToast("不是你的订单");
			break;
		case 4023:
			if (res == -80)
				showErrorToast("订单失效");
			else if (res == -81)
				showErrorToast("未知订单");
			break;
		// 5026 and 5027 show the same three messages but on shifted codes: the "classes not open"
		// text is -84 here and -83 under 5027.
		case 5026:
			if (res == -81)
				showErrorToast("您还有未支付订单");
			else if (res == -83)
				showErrorToast("您已有多笔待审核订单");
			else if (res == -84)
				showErrorToast("您选择的班级未开班");
			break;
		case 5027:
			if (res == -81)
				showErrorToast("您还有未支付订单");
			else if (res == -82)
				showErrorToast("您已有多笔待审核订单");
			else if (res == -83)
				showErrorToast("您选择的班级未开班");
			break;
		case 5032:
			if (res == -81)
				showErrorToast("订单不存在");
			else if (res == -82)
				showErrorToast("不是您的订单");
			else if (res == -83)
				showErrorToast("订单已取消");
			else if (res == -84)
				showErrorToast("订单不能取消");
			break;
		case 5033:
			if (res == -81)
				showErrorToast("订单不存在");
			else if (res == -82)
				showErrorToast("不是您的订单");
			else if (res == -83)
				showErrorToast("订单已支付");
			else if (res == -84)
				showErrorToast("订单无法支付");
			break;
		case 5034:
			if (res == -81)
				showErrorToast("订单不存在");
			else if (res == -82)
				showErrorToast("不是您的订单");
			else if (res == -83)
				showErrorToast("订单已支付");
			else if (res == -84)
				showErrorToast("订单无法支付");
			break;
		case 5035:
			if (res == -81)
				showErrorToast("订单不存在");
			else if (res == -82)
				showErrorToast("不是您的订单");
			else if (res == -83)
				showErrorToast("订单已支付");
			else if (res == -84)
				showErrorToast("订单无法支付");
			break;
		case 5036:
			if (res == -81)
				showErrorToast("订单不存在");
			else if (res == -82)
				showErrorToast("不是您的订单");
			else if (res == -83)
				showErrorToast("订单已支付");
			else if (res == -84)
				showErrorToast("订单无法支付");
			break;
		case 5037:
			if (res == -81)
				showErrorToast("订单不存在");
			else if (res == -82)
				showErrorToast("不是您的订单");
			else if (res == -83)
				showErrorToast("订单已支付");
			else if (res == -84)
				showErrorToast("订单无法支付");
			break;
		case 5038:
			if (res == -81)
				showErrorToast("订单不存在");
			else if (res == -82)
				showErrorToast("不是您的订单");
			else if (res == -83)
				showErrorToast("订单已取消");
			else if (res == -84)
				showErrorToast("订单不能取消");
			break;
		// Only -81 and -83 are handled here and in 5041; -82 and -84 produce no toast.
		case 5040:
			if (res == -81)
				showErrorToast("订单不存在");
			else if (res == -83)
				showErrorToast("订单不能取消");
			break;
		case 5041:
			if (res == -81)
				showErrorToast("订单不存在");
			else if (res == -83)
				showErrorToast("订单不能取消");
			break;
		// Unknown indexes are ignored without any message or log.
		default:
			break;
		}
	}

}
