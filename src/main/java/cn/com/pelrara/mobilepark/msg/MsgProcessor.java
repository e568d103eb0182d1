/*
 * Turns pushed server messages into saved message-center entries and in-app broadcasts. It has two
 * entry points. process(AppMsg, boolean) takes a parsed envelope: when its local show type is 0 it
 * stores the message and then calls sendBroadCast, and otherwise it only broadcasts.
 * process(String, String, int, boolean) marks the message read on the server, records the last
 * read ID, and hands the payload to a private handler chosen by the type string. Each handler
 * parses the JSON into its own class, saves a ServiceItemBO through MsgDAO, raises the unread
 * count and may show a notification. Last, it broadcasts an Intent through the home activity if
 * the application and that activity exist.
 */
package cn.com.pelrara.mobilepark.msg;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.bo.AppAuthMsg;
import cn.com.pelrara.mobilepark.bo.AppBill;
import cn.com.pelrara.mobilepark.bo.AppCar;
import cn.com.pelrara.mobilepark.bo.AppCarAuthMsg;
import cn.com.pelrara.mobilepark.bo.AppCarShareMsg;
import cn.com.pelrara.mobilepark.bo.AppDisCountMsg;
import cn.com.pelrara.mobilepark.bo.AppExchangeScoreMsg;
import cn.com.pelrara.mobilepark.bo.AppMsg;
import cn.com.pelrara.mobilepark.bo.AppMsgDetail;
import cn.com.pelrara.mobilepark.bo.AppParkingSpaceManualPublishMsg;
import cn.com.pelrara.mobilepark.bo.AppParkingSpaceMsg;
import cn.com.pelrara.mobilepark.bo.AppParkingSpaceRentMsg;
import cn.com.pelrara.mobilepark.bo.AppVisitorMsg;
import cn.com.pelrara.mobilepark.bo.CarMsg;
import cn.com.pelrara.mobilepark.bo.CheckVisitorMsg;
import cn.com.pelrara.mobilepark.bo.LockCarMsg;
import cn.com.pelrara.mobilepark.bo.ParkInfoBO;
import cn.com.pelrara.mobilepark.bo.ParkMsg;
import cn.com.pelrara.mobilepark.bo.ParkUserAuthMsg;
import cn.com.pelrara.mobilepark.bo.ParkingSpaceNoticeMsg;
import cn.com.pelrara.mobilepark.bo.ParkingSpaceReservationMsg;
import cn.com.pelrara.mobilepark.bo.PatrolProblemMsg;
import cn.com.pelrara.mobilepark.bo.RentableParkingSpaceMsg;
import cn.com.pelrara.mobilepark.bo.ReplyHelpMsg;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.RoadsideUnpayMsg;
import cn.com.pelrara.mobilepark.bo.ServiceItemBO;
import cn.com.pelrara.mobilepark.bo.SimpleLuLuMsg;
import cn.com.pelrara.mobilepark.bo.SimpleMsg;
import cn.com.pelrara.mobilepark.bo.UserBO;
import cn.com.pelrara.mobilepark.bo.VisitorCarMsg;
import cn.com.pelrara.mobilepark.bo.WithDrawMsg;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.DataAccessFacade;
import cn.com.pelrara.util.BitUtils;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息数据处理
 */
public class MsgProcessor
{
	/**
	 * Server message type strings. The switches in changeTypeInt2String and sendBroadCast compare
	 * them exactly and are case-sensitive. process(String, ...) compares them with
	 * equalsIgnoreCase instead. So a type sent as "PARKMSG" is handled by the string path, but on
	 * the envelope path it maps to code 0 and broadcasts nothing.
	 */
	public static final String TOPIC_MSG_TYPE_ROADSIDE_UNPAY="roadsideUnpay"; //路边停车违停提醒（未结账）
	public final static String CLIENTINFO = "client/MobilePark/settings/";
	public static final String MSG_TYPE_DISCOUNT_RECIVE_MSG="discountRecvMsg";//下发停车券
	public final static String MSG_TYPE_PARKINGSPACE_NOTICE="parkingSpaceNotice"; //停车场车位不足通知
	public final static String TOPIC_MSG_TYPE_WITHDRAW = "withDrawMsg";//撤销优惠券
	public final static String TOPIC_MSG_TYPE_CAR_SHARE = "carShareMsg";//车辆分享
	public static final String TOPIC_MSG_TYPE_REPLYHELP="replyHelp";//答疑帮助
	public static final String TOPIC_MSG_TYPE_PATROL_PROBLEM="patrolProblem";//巡查问题
	public static final String TOPIC_MSG_TYPE_RESERVATION_CANCELED = "reservationCanceled";//（长租到期）取消预约
	public static final String TOPIC_MSG_TYPE_RESERVATION_FINISHED = "reservationFinished";//预约完成
	public static final String TOPIC_MSG_TYPE_RESERVATION_NEAR_OVERTIME = "reservationNearOverTime";//预约即将超时
	public static final String TOPIC_MSG_TYPE_RESERVATION_ALREADY_OVERTIME = "reservationAlreadyOverTime";//预约已超时
	public static final String   TOPIC_SUFFIX_CLIENT_VERSION="clientVersion";//客户端版本更新
	public static final String   TOPIC_MSG_TYPE_PARKUSERAUTH="parkUserAuthMsg";//停车场租户认证信息
	public static final String   TOPIC_MSG_TYPE_PARKINGSPACE= "parkingSpace";//停车场车位管理消息
	public static final String   TOPIC_MSG_TYPE_PARKINGSPACE_PUBLISHING="parkingSpacePublishing";//车位发布
	public static final String   TOPIC_MSG_TYPE_PARKINGSPACE_NEAR_OVERTIME="parkingSpaceNearOverTime";//预约即将超时
	public static final String   TOPIC_MSG_TYPE_PARKINGSPACE_ALREADY_OVERTIME="parkingSpaceAlreadyOverTime";//预约已超时
	public static final String   TOPIC_MSG_TYPE_PARKINGSPACE_MANUAL_PUBLISH="parkingSpaceManualPublish";//手动发布停车位
	public static final String   TOPIC_MSG_TYPE_PARKINGSPACE_RESERVED="parkingSpaceReserved";//车位可预约消息
	public static final String   TOPIC_MSG_TYPE_RESERVATION_SUCCEED="reservationSucceed";//预约成功
	public static final String   TOPIC_MSG_TYPE_PARKINGSPACE_ENTERED="parkingSpaceEntered";//车辆进场
	public static final String   TOPIC_MSG_TYPE_PARKINGSPACE_RESERVATION_CANCELED="parkingSpaceReservationCanceled";//预约取消
	public static final String   TOPIC_MSG_TYPE_PARKINGSPACE_FINISHED="parkingSpaceFinished";//车位消息
	public static final String   TOPIC_MSG_TYPE_RSSERVATIONRENEWAL="reservationRenewal";//长租续租
	public static final String   TOPIC_MSG_TYPE_ROADSIDE_NOTICE= "roadsideNotice";//路路通通知
	public static final String   TOPIC_MSG_TYPE_CHECK_VISITOR= "checkVisitor";//检查访客
	public static final String   TOPIC_MSG_TYPE_ROADSIDE_TEN_MINUTES = "roadsideTenMinutes";//路边停车消息
	public static final String   TOPIC_MSG_TYPE_ROADSIDE_FIFTEEN_MUNUTES = "roadsideFifteenMinutes";//路边停车消息
	public static final String   TOPIC_MSG_TYPE_NORMAL_MSG = "normalMsg";//普通订单消息
	/**
	 * Log tag used by both process methods when a step throws.
	 */
	private static final String   TAG = "MsgProcessor";
	public static final String   TOPIC_MSG_TYPE_CAR_AUTH_MSG="carAuthMsg";//车辆授权信息
	/**
	 * No dispatcher acts on this type directly. Logout happens only in the success callback of
	 * setReciveMsgRead, which calls processExit once the server answers the read request for this
	 * topic.
	 */
	public static final String  MSG_TYPE_EXIT_MSG = "exitMsg";//异地登录
	public static final String  CLIENTID_PREFIX = "MobilePark";
	/**
	 * 送达服务消息的消息类型
	 */
    public static final String TOPIC_PARK_MSG="parkMsg";//停车场消息
    public static final String TOPIC_CAR_MSG="carMsg";//通知牌照车进出停车场消息
    public static final String      TOPIC_MSG_TYPE_EXCHANGE_SCORE = "memberCard";//会员卡积分兑换回执
	public static final String TOPIC_VISITOR_MSG="visitorMsg";//访客消息
	public static final String TOPIC_MSG_TYPE_RESERVATION_REMIND = "reservationRemind";//预约提醒
	/**
	 * Finish-order is the only type whose stored title and content are both built locally rather
	 * than read from the payload; see processFinishOrder.
	 */
	public static final String    TOPIC_SUFFIX_FINISH_ORDER="finishOrder";//订单支付完成消息topic
	public static final String    TOPIC_VISITOR_CAR_MSG="visitorCarMsg";//访客车辆进出消息(有计费)
	public static final String TOPIC_AUTH_MSG="authMsg";//用户账号认证信息
	public static final String   TOPIC_LOCKCAR_MSG="lockCarMsg";//车辆锁定或解除锁定通知
	public static final String   TOPIC_LOCKED_CAR_MSG="exitLockedCar";//非法离场信息
	public static final String   TOPIC_SUFFIX_USABLE_COUPONS="usableCoupons";//可用劵提醒

	/**
	 * 将服务端定义的消息类型映射为客户端本地的消息类型
	 */
	private int  changeTypeInt2String(String msgType){
		// Returns the local integer code for a server type. Each private handler stores the same
		// code for its own type, for example parkMsg gives 2, carMsg gives 5 and
		// parkingSpacePublishing gives 20. So entries saved by process(AppMsg) and by
		// process(String, ...) carry identical type codes. A null msgType makes this string switch
		// throw NullPointerException; process(AppMsg) catches it, logs it and returns false.
		switch(msgType){
		case MsgProcessor.TOPIC_PARK_MSG:
			return 2;
		case MsgProcessor.TOPIC_AUTH_MSG:
			return 3;
		case MsgProcessor.TOPIC_CAR_MSG:
			return 5;
		case MsgProcessor.TOPIC_VISITOR_MSG:
			return 6;//TOPIC_VISITOR_MSG
		case MsgProcessor.TOPIC_VISITOR_CAR_MSG:
			return 7;//TOPIC_VISITOR_CAR_MSG
		case MsgProcessor.TOPIC_SUFFIX_FINISH_ORDER:
			return 10;//TOPIC_SUFFIX_FINISH_ORDER
		case MsgProcessor.TOPIC_LOCKED_CAR_MSG:
			return 17;
		case MsgProcessor.TOPIC_LOCKCAR_MSG:
			return 12;
		case MsgProcessor.TOPIC_MSG_TYPE_CAR_SHARE:
			return 19;
		case MsgProcessor.TOPIC_MSG_TYPE_PARKUSERAUTH:
			return 9;
		case MsgProcessor.TOPIC_MSG_TYPE_PARKINGSPACE://停车场车位租用
			return 11;
		case MsgProcessor.MSG_TYPE_PARKINGSPACE_NOTICE:
			return  15;
		case MsgProcessor.MSG_TYPE_DISCOUNT_RECIVE_MSG://下发停车券
			return 16;
		case MsgProcessor.TOPIC_MSG_TYPE_EXCHANGE_SCORE:
			return 18;
		case MsgProcessor.TOPIC_MSG_TYPE_NORMAL_MSG://普通消息
			return 42;
		case MsgProcessor.TOPIC_MSG_TYPE_PARKINGSPACE_PUBLISHING://车位发布
			return 20;
		case MsgProcessor.TOPIC_MSG_TYPE_RESERVATION_CANCELED://预约失败
			return 21;
		case MsgProcessor.TOPIC_MSG_TYPE_ROADSIDE_UNPAY://路边停车违停提醒（未结账）
			return 40;
		case MsgProcessor.TOPIC_MSG_TYPE_PARKINGSPACE_NEAR_OVERTIME://预约即将超时
			return 22;
		case MsgProcessor.TOPIC_MSG_TYPE_PARKINGSPACE_ALREADY_OVERTIME://预约已超时
			return 23;
		case MsgProcessor.TOPIC_MSG_TYPE_ROADSIDE_FIFTEEN_MUNUTES:
			return 39;
		case MsgProcessor.TOPIC_MSG_TYPE_RESERVATION_REMIND://预约提醒
			return 24;
		case MsgProcessor.TOPIC_MSG_TYPE_PARKINGSPACE_MANUAL_PUBLISH://手动发布车位
			return 25;
		case MsgProcessor.TOPIC_MSG_TYPE_PARKINGSPACE_RESERVED://车位可预约
			return 26;
		case MsgProcessor.TOPIC_MSG_TYPE_RESERVATION_SUCCEED://预约成功
			return 27;
		case MsgProcessor.TOPIC_MSG_TYPE_PARKINGSPACE_ENTERED://车辆进场
			return 28;
		case MsgProcessor.TOPIC_MSG_TYPE_PARKINGSPACE_RESERVATION_CANCELED://预约取消
			return 29;
		case MsgProcessor.TOPIC_MSG_TYPE_PARKINGSPACE_FINISHED:
			return 30;
		case MsgProcessor.TOPIC_MSG_TYPE_RESERVATION_FINISHED://预约完成
			return 31;
		case MsgProcessor.TOPIC_MSG_TYPE_WITHDRAW://撤销优惠券
			return 32;
		case MsgProcessor.TOPIC_MSG_TYPE_RESERVATION_NEAR_OVERTIME://车位预约即将超时
			return 33;
		case MsgProcessor.TOPIC_MSG_TYPE_RESERVATION_ALREADY_OVERTIME://车位预约已超时
			return 34;
		case MsgProcessor.TOPIC_MSG_TYPE_REPLYHELP://消息答疑帮助
			return 35;
		case MsgProcessor.TOPIC_MSG_TYPE_PATROL_PROBLEM://巡查问题
			return 36;
		case MsgProcessor.TOPIC_MSG_TYPE_RSSERVATIONRENEWAL://长租续租
			return 37;
		case MsgProcessor.TOPIC_MSG_TYPE_ROADSIDE_TEN_MINUTES:
			return 38;
		case MsgProcessor.TOPIC_MSG_TYPE_CAR_AUTH_MSG://车辆授权信息
			return 41;
		case MsgProcessor.TOPIC_MSG_TYPE_ROADSIDE_NOTICE://路路通消息
			return 43;
		case MsgProcessor.TOPIC_MSG_TYPE_CHECK_VISITOR://检查访客
			return 44;

		}
		// clientVersion, exitMsg and any type not listed fall through to 0. process(AppMsg) still
		// stores such an envelope, with type 0, while the string path stores nothing for an
		// unknown type.
		return 0;
	}

	/**
	 * Broadcaster for the envelope path, used by process(AppMsg) for both stored and unstored
	 * messages. Most cases parse msg.getMsgData().toString() into the type's payload class mainly
	 * as a gate. If parsing yields null the method returns without broadcasting, and many cases
	 * then send a bare action with no extras. Actions and extra keys match the private handlers of
	 * the same type, so receivers get the same Intent from either path.
	 */
	private void sendBroadCast(AppMsg msg)
	{   if(msg==null) return;
		Intent intent;
		UserBO userBO;

		// The string switch is exact and case-sensitive. Types without a case fall out of the
		// switch and nothing is sent.
		switch(msg.getMsgType()){
			case MsgProcessor.TOPIC_SUFFIX_FINISH_ORDER://订单支付完成

				AppBill bill= DataAccessFacade.json2class(msg.getMsgData().toString(), AppBill.class);
				if (bill==null) return;
				// This check repeats in nearly every case because the Intent is sent through the
				// home activity's context. When the instance or the activity is null the case
				// returns quietly, and the car case has already updated its stored data by then.
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}

				intent = new Intent("com.pxteche.mobilepark.BROADCAST_BILL_FINISH");
				// The bill is wrapped in a successful ResultInfo under "bill" and sent as the
				// "result" extra, the same shape processFinishOrder builds, so one receiver can
				// serve both paths.
				ResultInfo resultInfo = new ResultInfo(true);
				resultInfo.addData("bill", bill);
				intent.putExtra("result", resultInfo);
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
				break;	
				
			case MsgProcessor.TOPIC_PARK_MSG://停车场推送消息
				
				// ParkMsg is parsed only to confirm the payload is valid; the broadcast carries no
				// extras.
				ParkMsg parkMsg= DataAccessFacade.json2class(msg.getMsgData().toString(), ParkMsg.class);
				if (parkMsg==null) return;
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}

				intent = new Intent("com.pxteche.mobilepark.BROADCAST_PARK_MSG");
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);

				break;
			case MsgProcessor.TOPIC_AUTH_MSG://认证信息
				
				// The authorization payload likewise only gates a bare broadcast.
				AppAuthMsg authMsg= DataAccessFacade.json2class(msg.getMsgData().toString(), AppAuthMsg.class);
				if (authMsg==null) return;
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}

				intent = new Intent("com.pxteche.mobilepark.BROADCAST_AUTH_MSG");
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);

				break;
			case MsgProcessor.TOPIC_CAR_MSG://车辆进出（无计费）
				
				CarMsg carMsg= DataAccessFacade.json2class(msg.getMsgData().toString(), CarMsg.class);
				if (carMsg==null) return;
				intent = new Intent("com.pxteche.mobilepark.BROADCAST_CAR_MSG");
				Bundle bundle=new Bundle();
				bundle.putSerializable("carMsg", carMsg);
				intent.putExtras(bundle);
				// The saved user's car list is updated before the application check. The car's
				// state is therefore saved even when no home activity exists to receive the
				// broadcast.
				userBO = UserConfig.getUser();
				if (userBO.getCars() != null) {
					for (int ii = 0; ii < userBO.getCars().size(); ii++) {
						// Plates are compared case-insensitively, and only the first match is
						// replaced. The new entry keeps brand, model and lock flag from the stored
						// car and takes everything else from the message. Example: a stored
						// "ab123" and a message for "AB123" of type 2 give an entry with plate
						// "AB123" and park ID 0. With type 1, the message's park ID is kept
						// instead.
						if (carMsg.getPlate().equalsIgnoreCase(userBO.getCars().get(ii).getPlateNo())) {
							AppCar carItem = new AppCar();
							carItem.setPlateNo(carMsg.getPlate());
							carItem.setCarBrand(userBO.getCars().get(ii).getCarBrand());
							carItem.setCarModel(userBO.getCars().get(ii).getCarModel());
							carItem.setCarID(carMsg.getCarID());
							carItem.setIsLock(userBO.getCars().get(ii).getIsLock());
							carItem.setParkID(carMsg.getType() == 1 ? carMsg.getParkID() : 0);
							carItem.setCarState(carMsg.getCarState());
							carItem.setInRoadSidePark(carMsg.getMessageSourceType());
							carItem.setParkName(carMsg.getParkName());
							userBO.getCars().set(ii, carItem);
							// The whole user object is written back so the changed list is saved.
							// This runs at most once, because the loop breaks right after the
							// first match.
							UserConfig.setUser(userBO);
							break;
						}
					}
				}

				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}


				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);

				break;	
			case MsgProcessor.TOPIC_VISITOR_MSG://访客消息（无计费）
				
				// Visitor and visitor-car payloads travel in a Bundle through putSerializable,
				// which only compiles because those classes are Serializable.
				AppVisitorMsg visitorMsg= DataAccessFacade.json2class(msg.getMsgData().toString(), AppVisitorMsg.class);
				if (visitorMsg==null) return;
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}

				intent = new Intent("com.pxteche.mobilepark.BROADCAST_VISITOR_MSG");
				bundle = new Bundle();
				bundle.putSerializable("visitorMsg", visitorMsg);
				intent.putExtras(bundle);
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);

				break;
			case MsgProcessor.TOPIC_VISITOR_CAR_MSG://访客车辆进出（有计费）
				
				VisitorCarMsg visitorCarMsg= DataAccessFacade.json2class(msg.getMsgData().toString(), VisitorCarMsg.class);
				if (visitorCarMsg==null) return;
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}

				intent = new Intent("com.pxteche.mobilepark.BROADCAST_VISITOR_CAR_MSG");
				bundle = new Bundle();
				bundle.putSerializable("visitorCarMsg",visitorCarMsg);
				intent.putExtras(bundle);
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);

				break;
			case MsgProcessor.TOPIC_LOCKCAR_MSG://车辆锁定和解锁消息
				
				// Lock and unlock notices send no extras here, but processLockMsg attaches the
				// stored ServiceItemBO under "lockCarMsg". A receiver therefore cannot rely on
				// that extra being present.
				LockCarMsg lockCarMsg= DataAccessFacade.json2class(msg.getMsgData().toString(), LockCarMsg.class);
				if (lockCarMsg==null) return;
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}

				intent = new Intent("com.pxteche.mobilepark.BROADCAST_LOCKCAR_MSG");
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);

				break;
			case MsgProcessor.TOPIC_MSG_TYPE_PARKUSERAUTH://租户认证信息
				
				// The parsed tenant authorization message is forwarded under "parkUserAuthMsg",
				// the same key its private handler uses.
				ParkUserAuthMsg parkUserAuthMsg= DataAccessFacade.json2class(msg.getMsgData().toString(), ParkUserAuthMsg.class);
				if (parkUserAuthMsg==null) return;
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}

				intent = new Intent("com.pxteche.mobilepark.BROADCAST_PARK_USER_AUTH_MSG");
				intent.putExtra("parkUserAuthMsg",parkUserAuthMsg);
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
				break;
			case MsgProcessor.TOPIC_MSG_TYPE_PARKINGSPACE://停车场车位租用
				
				// Parking-space rental messages are forwarded under "parkingSpaceMsg" with the
				// parking-space action.
				AppParkingSpaceMsg parkingSpaceMsg= DataAccessFacade.json2class(msg.getMsgData().toString(),AppParkingSpaceMsg.class);
				if (parkingSpaceMsg==null) return;
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}

				intent = new Intent("com.pxteche.mobilepark.BROADCAST_PARKING_SPACE_MSG");
				intent.putExtra("parkingSpaceMsg",parkingSpaceMsg);
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);

				break;
			case MsgProcessor.MSG_TYPE_PARKINGSPACE_NOTICE://车位不足通知
				// The space-full notice reuses the "parkingSpaceMsg" extra key of the case above,
				// but with a different class and action. Receivers must read the extra according
				// to the action they registered for.
				ParkingSpaceNoticeMsg parkingSpaceNoticeMsg= DataAccessFacade.json2class(msg.getMsgData().toString(),ParkingSpaceNoticeMsg.class);
				if (parkingSpaceNoticeMsg==null) return;
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				intent = new Intent("com.pxteche.mobilepark.BROADCAST_PARKING_SPACE_FULL_MSG");
				intent.putExtra("parkingSpaceMsg", parkingSpaceNoticeMsg);
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
				break;
			case MsgProcessor.MSG_TYPE_DISCOUNT_RECIVE_MSG://下发停车券
				// Issued coupons are forwarded as "discountReceiveMsg", matching
				// processDiscountMsg.
				AppDisCountMsg discountMsg = DataAccessFacade.json2class(msg.getMsgData().toString(),AppDisCountMsg.class);
				if (discountMsg == null) return;
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				intent = new Intent("com.pxteche.mobilepark.BROADCAST_DISCOUNT_RECEIVE_MSG");//广播意图
				intent.putExtra("discountReceiveMsg",discountMsg);
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
				break;
			case MsgProcessor.TOPIC_LOCKED_CAR_MSG:

				// Illegal-exit notices parse the same LockCarMsg class as lock notices. Only the
				// action and the "lockedCarMsg" Bundle extra differ.
				LockCarMsg lockedCarMsg = DataAccessFacade.json2class(msg.getMsgData().toString(), LockCarMsg.class);
				if (lockedCarMsg == null) return;

				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				intent = new Intent("com.pxteche.mobilepark.BROADCAST_LOCKED_CAR_EXIT_MSG");
				bundle = new Bundle();
				bundle.putSerializable("lockedCarMsg",lockedCarMsg);
				intent.putExtras(bundle);


				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
				break;
			// Exit messages are not broadcast. Logout depends on the mark-read callback, which
			// process(AppMsg) triggers only for envelopes whose local show type is 0.
			case MsgProcessor.MSG_TYPE_EXIT_MSG://异地登录
			{
			}
			break;
			case MsgProcessor.TOPIC_MSG_TYPE_EXCHANGE_SCORE://会员卡积分兑换回执
			{
				// The score-exchange receipt is parsed only to gate a success broadcast that
				// carries no extras.
				AppExchangeScoreMsg appExchangeScoreMsg = DataAccessFacade.json2class(msg.getMsgData().toString(),AppExchangeScoreMsg.class);
				if(appExchangeScoreMsg == null)return;
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				intent = new Intent("com.pxteche.mobilepark.BROADCAST_EXCHANGE_SCORE_SUCCESS");
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
			}
			break;
			case MsgProcessor.TOPIC_MSG_TYPE_CAR_SHARE://车辆分享
			{
				// The car-share and withdraw cases below follow the same rule: parse to gate, then
				// send a bare action.
				AppCarShareMsg appCarShareMsg = DataAccessFacade.json2class(msg.getMsgData().toString(),AppCarShareMsg.class);
				if(appCarShareMsg == null)return;
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				intent = new Intent("com.pxteche.mobilepark.BROADCAST_CAR_SHARE_MSG");
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
			}
			break;
			case MsgProcessor.TOPIC_MSG_TYPE_WITHDRAW://撤销通知
			{
				WithDrawMsg appWithDrawBo = DataAccessFacade.json2class(msg.getMsgData().toString(),WithDrawMsg.class);
				if(appWithDrawBo == null)return;
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				intent = new Intent("com.pxteche.mobilepark.BROADCAST_WITHDRAW_MSG");//撤销停车券通知
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);//发广播
			}
			break;
			case MsgProcessor.TOPIC_MSG_TYPE_PARKINGSPACE_PUBLISHING:
			{//有长租可租车位推送
				// The rent message is sent under "KEY_PARKINGSPACE_RENT_RECIEVE_MSG". The
				// canceled, near-overtime, already-overtime and remind cases reuse that key, so
				// receivers tell them apart only by action.
				AppParkingSpaceRentMsg appParkingSpaceRentMsg = DataAccessFacade.json2class(msg.getMsgData().toString(),AppParkingSpaceRentMsg.class);
				if(appParkingSpaceRentMsg == null)return;
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				intent = new Intent("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_PUBLISHING_RECEIVE_MSG");
				intent.putExtra("KEY_PARKINGSPACE_RENT_RECIEVE_MSG", appParkingSpaceRentMsg);
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
			}
			break;
			case MsgProcessor.TOPIC_MSG_TYPE_PARKINGSPACE_RESERVED://车位可预约
			{
				// The reserved, reservation-succeeded, space-finished and reservation-finished
				// cases all parse RentableParkingSpaceMsg and send no extras.
				RentableParkingSpaceMsg rentableParkingSpaceMsg = DataAccessFacade.json2class(msg.getMsgData().toString(), RentableParkingSpaceMsg.class);
				if(rentableParkingSpaceMsg == null)return;
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}

				intent= new Intent("com.pxteche.mobilepark.BROADCAST_SPACE_RESERVED_MSG");//车位可预约广播
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);//发送构造好的消息广播
			}
			break;
			case MsgProcessor.TOPIC_MSG_TYPE_RESERVATION_SUCCEED://预约成功
			{
				RentableParkingSpaceMsg rentableParkingSpaceMsg2 = DataAccessFacade.json2class(msg.getMsgData().toString(), RentableParkingSpaceMsg.class);
				if(rentableParkingSpaceMsg2 == null)return;
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				intent= new Intent("com.pxteche.mobilepark.BROADCAST_RESERVATION_SUCCESS_MSG");//预约成功广播
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);//发送构造好的消息广播
			}
			break;


			case MsgProcessor.TOPIC_MSG_TYPE_PARKINGSPACE_ENTERED://预约车辆进场
			{
				// Only the entered case forwards its ParkingSpaceReservationMsg, under "msgData".
				// The canceled case parses the same class but sends nothing with it.
				ParkingSpaceReservationMsg parkingSpaceReservationMsg = DataAccessFacade.json2class(msg.getMsgData().toString(),ParkingSpaceReservationMsg.class);
				if(parkingSpaceReservationMsg == null)return;
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				intent = new Intent("com.pxteche.mobilepark.BROADCAST_PARKINGCAR_ENTERED_MSG");
				intent.putExtra("msgData",parkingSpaceReservationMsg);
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
			}
			break;
			case MsgProcessor.TOPIC_MSG_TYPE_PARKINGSPACE_RESERVATION_CANCELED:// 取消预约
			{
				ParkingSpaceReservationMsg parkingSpaceReservationMsg2 = DataAccessFacade.json2class(msg.getMsgData().toString(),ParkingSpaceReservationMsg.class);
				if(parkingSpaceReservationMsg2 == null)return;
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				intent = new Intent("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_CANCEL_MSG");//预约取消广播
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);//发送构造好的消息广播
			}
			break;
			case MsgProcessor.TOPIC_MSG_TYPE_RESERVATION_CANCELED:
			{//长租预约取消
				// The server's reservationCanceled type forwards the rent message. It is separate
				// from parkingSpaceReservationCanceled above, which broadcasts a different action
				// with no extras.
				AppParkingSpaceRentMsg appParkingSpaceRentMsg2 = DataAccessFacade.json2class(msg.getMsgData().toString(),AppParkingSpaceRentMsg.class);
				if(appParkingSpaceRentMsg2 == null)return;
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				intent=new Intent("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_CANCELED_RECEIVE_MSG");
				intent.putExtra("KEY_PARKINGSPACE_RENT_RECIEVE_MSG",appParkingSpaceRentMsg2);//消息内容
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);//发送构造好的消息广播
			}
			break;
			case MsgProcessor.TOPIC_MSG_TYPE_PARKINGSPACE_FINISHED://即时车位已完成
			{
				RentableParkingSpaceMsg rentableParkingSpaceMsg3 = DataAccessFacade.json2class(msg.getMsgData().toString(), RentableParkingSpaceMsg.class);
				if(rentableParkingSpaceMsg3 == null)return;
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				intent= new Intent("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_FINISH_MSG");//车位已完成广播
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);//发送构造好的消息广播
			}
			break;
			case MsgProcessor.TOPIC_MSG_TYPE_RESERVATION_FINISHED://预约已完成
			{
				RentableParkingSpaceMsg rentableParkingSpaceMsg4 = DataAccessFacade.json2class(msg.getMsgData().toString(), RentableParkingSpaceMsg.class);
				if(rentableParkingSpaceMsg4 == null)return;
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				intent= new Intent("com.pxteche.mobilepark.BROADCAST_RESERVATION__FINISH_MSG");//预约已完成广播
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);//发送构造好的消息广播
			}
			break;
			case MsgProcessor.TOPIC_MSG_TYPE_PARKINGSPACE_NEAR_OVERTIME://车辆即将超时
			{
				// Vehicle near-overtime forwards the rent message. The reservation near-overtime
				// case that follows neither parses nor forwards anything.
				AppParkingSpaceRentMsg appParkingSpaceRentMsg3 = DataAccessFacade.json2class(msg.getMsgData().toString(),AppParkingSpaceRentMsg.class);
				if(appParkingSpaceRentMsg3 == null)return;
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				intent = new Intent("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_NEAR_OVERTIME_RECEIVE_MSG");//车位即将超时
				intent.putExtra("KEY_PARKINGSPACE_RENT_RECIEVE_MSG",appParkingSpaceRentMsg3);//消息内容
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);//发送构造好的消息广播
			}
			break;

			case MsgProcessor.TOPIC_MSG_TYPE_RESERVATION_NEAR_OVERTIME://车位预约即将超时
			{
				// This case skips payload parsing, as do the reply-help, patrol, reservation
				// already-overtime, renewal, car-auth, normal, roadside-notice and check-visitor
				// cases. They broadcast even when the payload would not parse, whereas the
				// matching private handlers parse and return on failure.
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				intent= new Intent("com.pxteche.mobilepark.BROADCAST_REVERSATION_NEAR_OVERTIME_RECEIVE_MSG");
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);//发送构造好的消息广播
			}
			break;
			case MsgProcessor.TOPIC_MSG_TYPE_PARKINGSPACE_ALREADY_OVERTIME://车辆已超时
			{
				// Vehicle already-overtime forwards the rent message under the shared rent key.
				AppParkingSpaceRentMsg appParkingSpaceRentMsg4 = DataAccessFacade.json2class(msg.getMsgData().toString(),AppParkingSpaceRentMsg.class);
				if(appParkingSpaceRentMsg4 == null)return;
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				intent = new Intent("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_ALREADY_OVERTIME_RECEIVE_MSG");//车位已超时
				intent.putExtra("KEY_PARKINGSPACE_RENT_RECIEVE_MSG",appParkingSpaceRentMsg4);//消息内容
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);//发送构造好的消息广播
			}
			break;
			case MsgProcessor.TOPIC_MSG_TYPE_REPLYHELP://消息答疑帮助
			{
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				intent = new Intent("com.pxteche.mobilepark.BROADCAST_REPLY_HELP");//消息答疑广播
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);//发送构造好的消息广播
			}
			break;
			case MsgProcessor.TOPIC_MSG_TYPE_PATROL_PROBLEM://巡查问题
			{
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				intent = new Intent("com.pxteche.mobilepark.BROADCAST_PATROL_PROBLEM");
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
			}
			break;
			case MsgProcessor.TOPIC_MSG_TYPE_ROADSIDE_TEN_MINUTES://缴费成功车辆未离场提醒
			{
				// Ten- and fifteen-minute notices both carry a CarMsg under "carMsg" with distinct
				// actions. Unlike the car case, they leave the saved car list untouched.
				CarMsg carMsg2= DataAccessFacade.json2class(msg.getMsgData().toString(), CarMsg.class);
				if (carMsg2==null) {
					return;
				}
				intent = new Intent("com.pxteche.mobilepark.BROADCAST_ROADSIDE_TEN_MSG");
				Bundle bundle1 = new Bundle();
				bundle1.putSerializable("carMsg",carMsg2);
				intent.putExtras(bundle1);
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
			}
			break;
			case MsgProcessor.TOPIC_MSG_TYPE_RESERVATION_REMIND://预约提醒
			{
				// Reminders forward the rent message under the shared rent key, with their own
				// action.
				AppParkingSpaceRentMsg appParkingSpaceRentMsg5 = DataAccessFacade.json2class(msg.getMsgData().toString(),AppParkingSpaceRentMsg.class);
				if(appParkingSpaceRentMsg5 == null)return;
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				intent = new Intent("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_MIND_RECEIVE_MSG");
				intent.putExtra("KEY_PARKINGSPACE_RENT_RECIEVE_MSG",appParkingSpaceRentMsg5);//消息内容
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);//发送构造好的消息广播
			}
			break;
			case MsgProcessor.TOPIC_MSG_TYPE_PARKINGSPACE_MANUAL_PUBLISH:
			{
				// Manual publishing uses its own extra key,
				// "KEY_PARKINGSPACE_MANUAL_PUBLISH_RECIEVE_MSG", and its own payload class.
				AppParkingSpaceManualPublishMsg appParkingSpaceManualPublishMsg = DataAccessFacade.json2class(msg.getMsgData().toString(),AppParkingSpaceManualPublishMsg.class);
				if(appParkingSpaceManualPublishMsg == null)return;
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				intent=new Intent("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_MANUAL_PUBLISH_RECEIVE_MSG");
				intent.putExtra("KEY_PARKINGSPACE_MANUAL_PUBLISH_RECIEVE_MSG",appParkingSpaceManualPublishMsg);
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
			}
			break;
			case MsgProcessor.TOPIC_MSG_TYPE_ROADSIDE_UNPAY:
			{
				// The unpaid roadside notice goes out as the Serializable Bundle extra
				// "roadsideUnpayMsg".
				RoadsideUnpayMsg roadsideUnpayMsg= DataAccessFacade.json2class(msg.getMsgData().toString(),RoadsideUnpayMsg.class);
				if(roadsideUnpayMsg == null) return;
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				intent = new Intent("com.pxteche.mobilepark.BROADCAST_ROADSIDE_UNPAY_MSG");
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("roadsideUnpayMsg",roadsideUnpayMsg);
				intent.putExtras(bundle2);
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
			}
			break;
			case MsgProcessor.TOPIC_MSG_TYPE_ROADSIDE_FIFTEEN_MUNUTES:
			{
				CarMsg carMsg3= DataAccessFacade.json2class(msg.getMsgData().toString(), CarMsg.class);
				if (carMsg3==null) return;
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				intent = new Intent("com.pxteche.mobilepark.BROADCAST_ROADSIDE_FIFTEEN_MSG");
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("carMsg",carMsg3);
				intent.putExtras(bundle2);
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
			}
			break;
			case MsgProcessor.TOPIC_MSG_TYPE_RESERVATION_ALREADY_OVERTIME://预约已超时
			{
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				intent= new Intent("com.pxteche.mobilepark.BROADCAST_REVERSATION_ALREADY_OVERTIME_RECEIVE_MSG");
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);//发送构造好的消息广播
			}
			break;
			case MsgProcessor.TOPIC_MSG_TYPE_RSSERVATIONRENEWAL://长租续租
			{
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				intent= new Intent("com.pxteche.mobilepark.BROADCAST_LONG_RENT_XU");
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
			}
			break;
			case MsgProcessor.TOPIC_MSG_TYPE_CAR_AUTH_MSG:
			{
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				intent= new Intent("com.pxteche.mobilepark.BROADCAST_CAR_AUTH_MSG");
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
			}
			break;
			case MsgProcessor.TOPIC_SUFFIX_CLIENT_VERSION:
			{

			}
			break;
			case MsgProcessor.TOPIC_MSG_TYPE_NORMAL_MSG:
			{
				//普通订单通知
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				intent= new Intent("com.pxteche.mobilepark.BROADCAST_NORMAL_MSG");
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
			}
			break;
			case MsgProcessor.TOPIC_MSG_TYPE_ROADSIDE_NOTICE:
			{
				//路路通消息
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				intent= new Intent("com.pxteche.mobilepark.BROADCAST_LULU_NORMAL_MSG");
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
			}
			break;
			case MsgProcessor.TOPIC_MSG_TYPE_CHECK_VISITOR:
			{
				//检查访客
				if(PelraraApplication.getInstance()==null
						||PelraraApplication.getInstance().homeActivity==null){
					return;
				}
				intent= new Intent("com.pxteche.mobilepark.BROADCAST_CHECK_VISITOR");
				PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
			}
			break;
		}

	}
	/**
	 * Returns false for a null envelope, or when any step throws; the exception is logged.
	 * Otherwise it returns true once the envelope has been handled. A local show type of 0 puts
	 * the message in the message center: it is marked read, stored and optionally notified before
	 * the broadcast. Any other value skips storage and only broadcasts. flag controls only the
	 * system notification.
	 */
	public boolean process(AppMsg appMsg,boolean flag){
		if (appMsg==null) return false;
		int deviceMsgType=appMsg.getLocalShowType();
		try{
			//先检测是否是显示在系统消息中，如果不是的话直接发广播，否则存入系统消息并按需在通知栏显示
			if(deviceMsgType==0){//显示在系统消息中
				//先设置消息为已读
				setReciveMsgRead(appMsg.getMsgType(),"",appMsg.getMsgID(),appMsg.getMsgID());
				// The last read ID is saved locally whatever the server later answers.
				UserConfig.setLastReadMsgID(appMsg.getMsgID());
				// The application instance is used here without a check. If it is null, the
				// resulting NullPointerException is caught below and the method returns false
				// before anything is stored.
				PelraraApplication.getInstance().setDateValue();//修改时间
				ServiceItemBO bo = new ServiceItemBO();//新建一个消息对象
				bo.setMsgTitle(appMsg.getMsgTitle());
				bo.setMsgTime(appMsg.getMsgTime()==null?new Date():appMsg.getMsgTime());//消息时间默认按消息的记录时间，如果没有，则为当前时间
				bo.setMsgContent(appMsg.getMsgContent());
				// The payload's string form is stored as the item's object, the same field the
				// private handlers fill with the raw JSON string.
				bo.setMsgObject(appMsg.getMsgData().toString());
				bo.setMsgID(appMsg.getMsgID());
				// Only this path sets a version of 1, the type flag, and image URLs taken from the
				// envelope. Among the private handlers, only processParkServiceMsg and
				// processCarServiceMsg set an image URL.
				bo.setVersion(1);
				bo.setImgUrl(appMsg.getImgUrls());

				// Detail rows are parsed only when the JSON string is non-null and non-empty. The
				// Gson TypeToken supplies the generic List<AppMsgDetail> type, which a plain class
				// literal cannot express.
				if(appMsg.getDetailContents()!=null && !appMsg.getDetailContents().isEmpty())
				{
					bo.setMsgDetails(DataAccessFacade.json2list(appMsg.getDetailContents(),(new TypeToken<List<AppMsgDetail>>() {}).getType()));
				}

				bo.setMsgType(changeTypeInt2String(appMsg.getMsgType()));//将server定义的其他消息类型，映射到客户端中
				bo.setMsgTypeFlag(appMsg.getMsgTypeFlag());
				// The item is inserted before the counter is raised and before any notification,
				// so a notification refers to an item already in the database.
				MsgDAO.insertMsgItem(bo);
				PelraraApplication.getInstance().setNewMsgCountPlus();

				if(flag) {
					// The notification is built from the stored item, so it shows the title and
					// content assembled above.
					NotificationMsgUtils.showProjNotification(bo);
				}
				// The broadcast comes after storage, so the item is stored even when sendBroadCast
				// returns early for lack of a home activity.
				sendBroadCast(appMsg);
			}
			else//不显示在系统消息中
				sendBroadCast(appMsg);
			return true;

		}
		catch(Exception e){
			Log.e(TAG, "[process]error",e);
		}
		return false;
	}
    /**
     * 具体的消息内容处理
     * @param msgType 消息类型
     * @param msgData 消息内容
     * @param maxID 消息ID
     * @param flag 是否在通知栏显示
     */
    public boolean process(String msgType,String msgData,int maxID,boolean flag){
    	// Acknowledges maxID on the server and saves it as the last read ID before dispatching.
    	// Both happen even when the payload later fails to parse or the type is unknown. A type
    	// that matches no branch still returns true. A null msgType throws at the first
    	// comparison, after any mark-read request; like any handler exception, it is logged and
    	// turns into false.
    	try{
    		setReciveMsgRead(msgType,msgData,maxID,maxID);
    		UserConfig.setLastReadMsgID(maxID);//更新本地最大消息ID
			// Types are compared case-insensitively and in a fixed order. Because all the
			// constants differ, each string matches at most one branch.
			if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_CAR_MSG))
			{	//车辆消息处理
				processCarServiceMsg(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_PARK_MSG))
			{	//停车场服务消息处理
				processParkServiceMsg(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_AUTH_MSG))
			{
				processAuthMsg(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_LOCKCAR_MSG))
			{
				processLockMsg(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_VISITOR_MSG))
			{
				processVisitorMsg(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_VISITOR_CAR_MSG))
			{
				processVisitorCarMsg(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.MSG_TYPE_EXIT_MSG))//异地登录强制退出，在设置已读成功后处理
			{
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_LOCKED_CAR_MSG))
			{
				processLockedCarExitMsg(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_PARKUSERAUTH))
			{
				processParkUserAuth(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_PARKINGSPACE))
			{
				processParkingSpace(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.MSG_TYPE_PARKINGSPACE_NOTICE)) {
				processParkingSpaceFull(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.MSG_TYPE_DISCOUNT_RECIVE_MSG))
			{
				processDiscountMsg(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_EXCHANGE_SCORE))
			{
				//会员卡积分兑换回执
				processExchangeScoreMsg(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_CAR_SHARE))
			{
				//车辆分享
				processMsgCarShare(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_PARKINGSPACE_PUBLISHING))
			{
				//车位发布
				processParkingSpacePublishing(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_RESERVATION_CANCELED))
			{
				//长租预约取消
				processParkingSpaceReservationCanceled(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_PARKINGSPACE_NEAR_OVERTIME))
			{
				//车辆即将超时
				processParkingSpaceNearOvertime(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_PARKINGSPACE_ALREADY_OVERTIME))
			{
				//车辆已超时
				processParkingSpaceAlreadyOvertime(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_RESERVATION_REMIND))
			{
				//预约提醒
				processParkingSpaceReservationMind(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_PARKINGSPACE_MANUAL_PUBLISH))
			{
				//手动发布车位
				processParkingSpaceManualPublish(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_PARKINGSPACE_RESERVED))
			{
				//车位可预约
				processSpaceReserved(msgData,flag,maxID);
			}else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_RESERVATION_SUCCEED))//预约成功
			{
				processReserveSuccess(msgData,flag,maxID);
			}else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_PARKINGSPACE_ENTERED))//预约车辆进场
			{
				processSpaceCarEnter(msgData,flag,maxID);
			}else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_PARKINGSPACE_RESERVATION_CANCELED))//预约取消
			{
				processSpacCancel(msgData,flag,maxID);
			}else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_PARKINGSPACE_FINISHED))//即时车位完成
			{
				processSpaceFinished(msgData,flag,maxID);
			}else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_RESERVATION_FINISHED))//预约车位完成
			{
				processSpaceReserveFinished(msgData,flag,maxID);
			} else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_WITHDRAW))//撤销通知
			{
				processWithdraw(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_RESERVATION_NEAR_OVERTIME))//预约车辆即将超时
			{
				processReversationNearOvertime(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_RESERVATION_ALREADY_OVERTIME))//预约车辆已超时
			{
				processReversationAlreadyOvertime(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_REPLYHELP))//消息答疑帮助
			{
				processReplyHelp(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_PATROL_PROBLEM))//巡查问题
			{
				processPatrolProblem(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_RSSERVATIONRENEWAL))//长租续租
			{
				processLongRentXu(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_ROADSIDE_TEN_MINUTES))
			{
				processTenMinutes(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_ROADSIDE_FIFTEEN_MUNUTES))
			{
				processFifteenMinutes(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_ROADSIDE_UNPAY))
			{
				processRoadsideUnpay(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_CAR_AUTH_MSG))//车辆授权信息
			{
				processCarAuthMsg(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_NORMAL_MSG))//普通订单通知
			{
				processNormalMsg(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_ROADSIDE_NOTICE))//路路通消息
			{
				processLuLuNormalMsg(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_MSG_TYPE_CHECK_VISITOR))//检查访客
			{
				processCheckVisitorlMsg(msgData,flag,maxID);
			}
			else if(msgType.equalsIgnoreCase(MsgProcessor.TOPIC_SUFFIX_CLIENT_VERSION))//版本消息
			{
				processVersion(msgData);
			} else if (msgType.equalsIgnoreCase(MsgProcessor.TOPIC_SUFFIX_FINISH_ORDER)) {//车辆订单支付完成信息
				processFinishOrder(msgData,flag,maxID);
			}
			return true;
    	}
    	catch(Exception e){
    		Log.e(TAG, "[process]error",e);
    	}
		return false;
    }

	/**
     * 车位发布消息
     * @param msgData
	 * @param flag
	 * @param id
	 */
	private void processParkingSpacePublishing(String msgData, boolean flag, int id) {
		// Files code 20 with style 2. It forwards the parsed rent message under the same key and
		// action as the publishing case in sendBroadCast, so changing one place alone makes the
		// two paths diverge.
		AppParkingSpaceRentMsg appParkingSpaceRentMsg=DataAccessFacade.json2class(msgData,AppParkingSpaceRentMsg.class);
		if(appParkingSpaceRentMsg==null) return;
		// The application date value is refreshed only after parsing succeeds, because the null
		// check returns first and nothing is stored.
		PelraraApplication.getInstance().setDateValue();
		ServiceItemBO bo=new ServiceItemBO();
		bo.setMsgStyle(2);//设置消息风格
		bo.setMsgType(20);//设置消息的类型
		bo.setMsgTitle(appParkingSpaceRentMsg.getMsgTitle());
		bo.setMsgTime(appParkingSpaceRentMsg.getMsgTime());
		bo.setMsgContent(appParkingSpaceRentMsg.getMsg());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
		// Storage and the counter update happen before the application check, so the message is
		// recorded even when no screen is open for the broadcast.
		MsgDAO.insertMsgItem(bo);//插入该消息
		PelraraApplication.getInstance().setNewMsgCountPlus();//更新新的系统消息的数目的显示
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);//在通知栏显示
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_PUBLISHING_RECEIVE_MSG");//封装一个车位发布消息的广播
		intent.putExtra("KEY_PARKINGSPACE_RENT_RECIEVE_MSG",appParkingSpaceRentMsg);//消息内容
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);//发送构造好的消息广播
	}

	/**
	 * 处理取消预约消息
	 * @param msgData
	 * @param flag
	 * @param id
	 */
	private void processParkingSpaceReservationCanceled(String msgData, boolean flag,int id)
	{
		// Same shape as the publishing handler, but with code 21 and its own action. Payload class
		// and extra key are shared, so only the action tells receivers this is a cancellation.
		AppParkingSpaceRentMsg appParkingSpaceRentMsg=DataAccessFacade.json2class(msgData,AppParkingSpaceRentMsg.class);
		if(appParkingSpaceRentMsg==null) return;
		PelraraApplication.getInstance().setDateValue();
		ServiceItemBO bo=new ServiceItemBO();
		bo.setMsgStyle(2);
		bo.setMsgType(21);//设置取消预约消息
		bo.setMsgTitle(appParkingSpaceRentMsg.getMsgTitle());
		bo.setMsgTime(appParkingSpaceRentMsg.getMsgTime());
		bo.setMsgContent(appParkingSpaceRentMsg.getMsg());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
		MsgDAO.insertMsgItem(bo);//消息插入
		PelraraApplication.getInstance().setNewMsgCountPlus();
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}

		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent= new Intent("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_CANCELED_RECEIVE_MSG");//封装一个取消预约消息的广播
		intent.putExtra("KEY_PARKINGSPACE_RENT_RECIEVE_MSG",appParkingSpaceRentMsg);//消息内容
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);//发送构造好的消息广播
	}

	/**
	 * 车辆即将超时
	 * @param msgData
	 * @param flag
	 * @param id
	 */
	private void processParkingSpaceNearOvertime(String msgData, boolean flag,int id)
	{
		// Code 22, forwarding the rent message. The near-overtime notice for reservations is a
		// separate type with code 33 and no extras.
		AppParkingSpaceRentMsg appParkingSpaceRentMsg=DataAccessFacade.json2class(msgData,AppParkingSpaceRentMsg.class);
		if(appParkingSpaceRentMsg==null) return;
		PelraraApplication.getInstance().setDateValue();
		ServiceItemBO bo=new ServiceItemBO();
		bo.setMsgStyle(2);
		bo.setMsgType(22);//设置即将超时消息类型
		bo.setMsgTitle(appParkingSpaceRentMsg.getMsgTitle());
		bo.setMsgTime(appParkingSpaceRentMsg.getMsgTime());
		bo.setMsgContent(appParkingSpaceRentMsg.getMsg());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
		MsgDAO.insertMsgItem(bo);
		PelraraApplication.getInstance().setNewMsgCountPlus();
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent= new Intent("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_NEAR_OVERTIME_RECEIVE_MSG");
		intent.putExtra("KEY_PARKINGSPACE_RENT_RECIEVE_MSG",appParkingSpaceRentMsg);//消息内容
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);//发送构造好的消息广播
	}

	/**
	 * 车辆已超时
	 * @param msgData
	 * @param flag
	 * @param id
	 */
	private void processParkingSpaceAlreadyOvertime(String msgData, boolean flag,int id)
	{
		// Code 23, the already-overtime counterpart of the handler above, forwarding the rent
		// message under the shared key.
		AppParkingSpaceRentMsg appParkingSpaceRentMsg=DataAccessFacade.json2class(msgData,AppParkingSpaceRentMsg.class);
		if(appParkingSpaceRentMsg==null) return;
		PelraraApplication.getInstance().setDateValue();
		ServiceItemBO bo=new ServiceItemBO();
		bo.setMsgStyle(2);
		bo.setMsgType(23);//设置已超时消息类型
		bo.setMsgTitle(appParkingSpaceRentMsg.getMsgTitle());
		bo.setMsgTime(appParkingSpaceRentMsg.getMsgTime());
		bo.setMsgContent(appParkingSpaceRentMsg.getMsg());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
		MsgDAO.insertMsgItem(bo);
		PelraraApplication.getInstance().setNewMsgCountPlus();
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent= new Intent("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_ALREADY_OVERTIME_RECEIVE_MSG");
		intent.putExtra("KEY_PARKINGSPACE_RENT_RECIEVE_MSG",appParkingSpaceRentMsg);//消息内容
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);//发送构造好的消息广播
	}

	/**
	 * 预约提醒
	 * @param msgData
	 * @param flag
	 * @param id
	 */
	private void processParkingSpaceReservationMind(String msgData,boolean flag,int id)
	{
		// Code 24 for reservation reminders. It uses the rent message class and key with its own
		// action.
		AppParkingSpaceRentMsg appParkingSpaceRentMsg=DataAccessFacade.json2class(msgData,AppParkingSpaceRentMsg.class);
		if(appParkingSpaceRentMsg==null) return;
		PelraraApplication.getInstance().setDateValue();
		ServiceItemBO bo=new ServiceItemBO();
		bo.setMsgStyle(2);
		bo.setMsgType(24);//预约提醒
		bo.setMsgTitle(appParkingSpaceRentMsg.getMsgTitle());
		bo.setMsgTime(appParkingSpaceRentMsg.getMsgTime());
		bo.setMsgContent(appParkingSpaceRentMsg.getMsg());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
		MsgDAO.insertMsgItem(bo);
		PelraraApplication.getInstance().setNewMsgCountPlus();
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent=new Intent("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_MIND_RECEIVE_MSG");
		intent.putExtra("KEY_PARKINGSPACE_RENT_RECIEVE_MSG",appParkingSpaceRentMsg);//消息内容
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);//发送构造好的消息广播
	}

	/**
	 * 手动发布车位
	 * @param msgData
	 * @param flag
	 * @param id
	 */
	private void processParkingSpaceManualPublish(String msgData,boolean flag,int id)
	{
		// Code 25. This is the only handler that uses AppParkingSpaceManualPublishMsg and the
		// manual-publish extra key.
		AppParkingSpaceManualPublishMsg appParkingSpaceManualPublishMsg=DataAccessFacade.json2class(msgData,AppParkingSpaceManualPublishMsg.class);
		if(appParkingSpaceManualPublishMsg==null) return;
		PelraraApplication.getInstance().setDateValue();
		ServiceItemBO bo=new ServiceItemBO();
		bo.setMsgStyle(2);
		bo.setMsgType(25);//手动发布车位
		bo.setMsgTitle(appParkingSpaceManualPublishMsg.getMsgTitle());
		bo.setMsgTime(appParkingSpaceManualPublishMsg.getMsgTime());
		bo.setMsgContent(appParkingSpaceManualPublishMsg.getMsg());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
		MsgDAO.insertMsgItem(bo);
		PelraraApplication.getInstance().setNewMsgCountPlus();
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent=new Intent("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_MANUAL_PUBLISH_RECEIVE_MSG");
		intent.putExtra("KEY_PARKINGSPACE_MANUAL_PUBLISH_RECIEVE_MSG",appParkingSpaceManualPublishMsg);//消息内容
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);//发送构造好的消息广播
	}

	/**
	 * 下发优惠券
	 * @param msgData
	 * @param flag
	 * @param id
	 */
	private void processDiscountMsg(String msgData, boolean flag, int id) {
		// Code 16 for issued coupons. The parsed coupon message is forwarded under
		// "discountReceiveMsg".
		AppDisCountMsg appDisCountMsg = DataAccessFacade.json2class(msgData, AppDisCountMsg.class);
		if (appDisCountMsg == null) return;
		PelraraApplication.getInstance().setDateValue();
		ServiceItemBO bo = new ServiceItemBO();
		bo.setMsgStyle(2);//设置消息风格
		bo.setMsgType(16);//设置消息的类型 消息类型是下发优惠券消息类型
		bo.setMsgTitle(appDisCountMsg.getMsgTitle());
		bo.setMsgTime(appDisCountMsg.getMsgTime());
		bo.setMsgContent(appDisCountMsg.getMsg());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
		MsgDAO.insertMsgItem(bo);//插入该消息
		PelraraApplication.getInstance().setNewMsgCountPlus();//更新新的系统消息的数目的显示
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);//在通知栏显示
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_DISCOUNT_RECEIVE_MSG");//广播意图
		intent.putExtra("discountReceiveMsg",appDisCountMsg);
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
	}

	/**
	 * 车位不足通知，广播并将其存放到数据库中
	 * @param msgData 消息内容
	 * @param flag 是否在通知栏显示
	 * @param id  消息ID
	 */
	private void processParkingSpaceFull(String msgData, boolean flag, int id) {
		// Code 15. The notice is forwarded under "parkingSpaceMsg", the key processParkingSpace
		// also uses, but with a different class and action.
		ParkingSpaceNoticeMsg parkingSpaceNoticeMsg = DataAccessFacade.json2class(msgData, ParkingSpaceNoticeMsg.class);
		if (parkingSpaceNoticeMsg == null) return;
		PelraraApplication.getInstance().setDateValue();//更新时间
		ServiceItemBO bo = new ServiceItemBO();
		bo.setMsgStyle(2);//设置消息风格
		bo.setMsgType(15);//设置消息的类型
		bo.setMsgTitle(parkingSpaceNoticeMsg.getMsgTitle());
		bo.setMsgTime(parkingSpaceNoticeMsg.getMsgTime());
		bo.setMsgContent(parkingSpaceNoticeMsg.getMsg());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
		MsgDAO.insertMsgItem(bo);//插入该消息
		PelraraApplication.getInstance().setNewMsgCountPlus();//更新新的系统消息的数目的显示
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);//在通知栏显示
		}

		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_PARKING_SPACE_FULL_MSG");
		intent.putExtra("parkingSpaceMsg", parkingSpaceNoticeMsg);
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
	}

	/**
	 * Runs only from the mark-read success callback for the exit topic. The login flag is cleared
	 * first, so the user is logged out locally even when no home activity exists to receive the
	 * logout broadcast. msgData is not read.
	 */
	private void processExit(String msgData) {
		UserConfig.setLogin(false);
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent exitIntent = new Intent("com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_ALL");
		PelraraApplication.getInstance().homeActivity.sendBroadcast(exitIntent);
	}

	private void processVisitorMsg(String msgData, boolean flag,int id)
    {
		// Code 6. The visitor message is forwarded in a Bundle under "visitorMsg".
		AppVisitorMsg appVisitorMsg=DataAccessFacade.json2class(msgData, AppVisitorMsg.class);
		if (appVisitorMsg==null) return;
		PelraraApplication.getInstance().setDateValue();
    	ServiceItemBO bo=new ServiceItemBO();
        bo.setMsgStyle(2);//设置消息风格
        bo.setMsgType(6);//设置消息的类型
        bo.setMsgTitle(appVisitorMsg.getMsgTitle());
        bo.setMsgTime(appVisitorMsg.getMsgTime());
        bo.setMsgContent(appVisitorMsg.getMsg());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
        MsgDAO.insertMsgItem(bo);
        PelraraApplication.getInstance().setNewMsgCountPlus();
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
        Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_VISITOR_MSG");
        Bundle bundle=new Bundle();
        bundle.putSerializable("visitorMsg", appVisitorMsg);
        intent.putExtras(bundle);
        PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
    }
    
    /**
     * Code 10, with no style set. The title is fixed, and the content embeds the bill code: a bill
     * code of "B17" gives "您的账单B17已经支付完成". The payload's time is not used; the stored time is the
     * device time when the message is processed.
     */
    private void processFinishOrder(String msgData,boolean flag,int id)
    {
		AppBill appBill=DataAccessFacade.json2class(msgData, AppBill.class);
		if (appBill==null) return;

		PelraraApplication.getInstance().setDateValue();
		ServiceItemBO bo=new ServiceItemBO();
		bo.setMsgType(10);
		bo.setMsgObject(msgData);
		bo.setMsgTitle("账单通知");
		bo.setMsgContent("您的账单"+appBill.getAppBillCode()+"已经支付完成");
		bo.setMsgTime(new Date());//账单消息使用当前时间
		bo.setMsgID(id);

		MsgDAO.insertMsgItem(bo);
		PelraraApplication.getInstance().setNewMsgCountPlus();

		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}

		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}

		Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_BILL_FINISH");
		// The bill is wrapped in a successful ResultInfo under "bill" and sent as the "result"
		// extra, the same shape the envelope path builds.
		ResultInfo resultInfo = new ResultInfo(true);
		resultInfo.addData("bill", appBill);
		intent.putExtra("result", resultInfo);
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
    }

	/**
	 * Code 2. A non-null, non-empty getImgUrl gives style 1 and anything else gives style 2, while
	 * the image stored on the item comes from getParkImageUrl. The content prefixes the park name
	 * in corner brackets: park "A" with text "full" becomes "【A】full".
	 */
	private void processParkServiceMsg(String msgData, boolean flag,int id)
	{
		ParkMsg parkMsg= DataAccessFacade.json2class(msgData, ParkMsg.class);
		if (parkMsg==null) return;
		PelraraApplication.getInstance().setDateValue();
		ServiceItemBO bo=new ServiceItemBO();
		if(parkMsg.getImgUrl()!=null && !"".equalsIgnoreCase(parkMsg.getImgUrl()))
		{
			bo.setMsgStyle(1);
		}
		else
			bo.setMsgStyle(2);
		bo.setMsgType(2);
		bo.setMsgTitle(parkMsg.getMsgTitle());
		bo.setMsgTime(parkMsg.getMsgTime());
		bo.setMsgContent("【" + parkMsg.getParkName() + "】" + parkMsg.getMsg());
		bo.setMsgObject(msgData);
		bo.setImgUrl(parkMsg.getParkImageUrl());
		bo.setMsgID(id);
		MsgDAO.insertMsgItem(bo);
		PelraraApplication.getInstance().setNewMsgCountPlus();
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_PARK_MSG");
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
	}
	/**
	 * 车辆消息处理：需要更新车辆状态
	 * @param msgData
	 */
	private void processCarServiceMsg(String msgData,boolean flag,int id)
    {
		// Code 5. Besides storing the notice, this handler rewrites the matching car in the saved
		// user so the car list reflects the reported entry or exit. That update runs before the
		// application check.
		CarMsg carMsg= DataAccessFacade.json2class(msgData, CarMsg.class);
		if (carMsg==null) return;
		PelraraApplication.getInstance().setDateValue();
    	ServiceItemBO bo=new ServiceItemBO();
    	bo.setMsgObject(msgData);
		bo.setMsgTitle(carMsg.getMsgTitle());
    	bo.setMsgType(5);
    	bo.setMsgTime(carMsg.getMsgTime());

    	// Non-empty payload text is used as is. Otherwise the content is built from the plate, the
    	// record time as yyyy-MM-dd HH:mm:ss, and 进入 for type 1 or 离开 for any other type. The real
    	// park name appears only when BitUtils.getBitValue returns 1 for bit 1 or bit 2 of the car
    	// state; otherwise a masked park name is used.
    	if(carMsg.getContent() != null && !"".equalsIgnoreCase(carMsg.getContent())){
    		bo.setMsgContent(carMsg.getContent());
    	}else{
			if(BitUtils.getBitValue(carMsg.getCarState(), 1)==1 || BitUtils.getBitValue(carMsg.getCarState(), 2)==1)
			{
				// Example: plate "AB123", type 1 and park "North" give "您的车辆AB123于", then the
				// formatted time, then "进入North".
				bo.setMsgContent("您的车辆"+carMsg.getPlate()+"于"+(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(carMsg.getRecordTime())+(carMsg.getType() ==1 ? "进入" : "离开")+carMsg.getParkName());
			}else{
				bo.setMsgContent("您的车辆"+carMsg.getPlate()+"于"+(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(carMsg.getRecordTime())+(carMsg.getType() ==1 ? "进入" : "离开")+"***停车场");
			}
    	}
    	// The car message type, where 1 means entry in the text above, is kept as the subtype.
    	bo.setMsgSubType(carMsg.getType());

    	bo.setMsgStyle(2);
		// The image URL is derived by StringUtil from the record ID and the park ID.
		bo.setImgUrl(StringUtil.getImageLoadURL(carMsg.getRecordID(),carMsg.getParkID()));

		bo.setMsgID(id);

		MsgDAO.insertMsgItem(bo);
		PelraraApplication.getInstance().setNewMsgCountPlus();
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}


        Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_CAR_MSG");
        Bundle bundle=new Bundle();
        bundle.putSerializable("carMsg", carMsg);
        intent.putExtras(bundle);
        // Same car-list update as the car case in sendBroadCast. The first case-insensitive plate
        // match is replaced, the park ID is kept only for type 1, and brand, model and lock flag
        // come from the stored car.
        UserBO userBO = UserConfig.getUser();
		if (userBO.getCars() != null) {

			for(int ii = 0;ii < userBO.getCars().size();ii++){
				if(carMsg.getPlate().equalsIgnoreCase(userBO.getCars().get(ii).getPlateNo())){
					AppCar carItem = new AppCar();
					carItem.setPlateNo(carMsg.getPlate());
					carItem.setCarBrand(userBO.getCars().get(ii).getCarBrand());
					carItem.setCarModel(userBO.getCars().get(ii).getCarModel());
					carItem.setCarID(carMsg.getCarID());
					carItem.setIsLock(userBO.getCars().get(ii).getIsLock());
					carItem.setParkID(carMsg.getType() == 1 ? carMsg.getParkID() : 0);
					carItem.setCarState(carMsg.getCarState());
					carItem.setInRoadSidePark(carMsg.getMessageSourceType());
					carItem.setParkName(carMsg.getParkName());
					userBO.getCars().set(ii, carItem);
					UserConfig.setUser(userBO);
					break;
				}
			}
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
        PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
    }

	/**
	 * Code 17, with a fixed title and the payload's text as content. The LockCarMsg goes out in a
	 * Bundle under "lockedCarMsg".
	 */
	private void processLockedCarExitMsg(String msgData, boolean flag, int id) {
		LockCarMsg lockedCarMsg = DataAccessFacade.json2class(msgData, LockCarMsg.class);
		if (lockedCarMsg==null) return;
		PelraraApplication.getInstance().setDateValue();
		ServiceItemBO bo=new ServiceItemBO();
		bo.setMsgObject(msgData);
		bo.setMsgTitle("车辆出场未解锁");
		bo.setMsgType(17);
		bo.setMsgTime(lockedCarMsg.getMsgTime());
		bo.setMsgContent(lockedCarMsg.getMsg());

		bo.setMsgStyle(2);
		bo.setMsgID(id);

		MsgDAO.insertMsgItem(bo);//插入该消息
		PelraraApplication.getInstance().setNewMsgCountPlus();//更新新的系统消息的数目的显示
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);//在通知栏显示
		}

		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_LOCKED_CAR_EXIT_MSG");//广播意图
		Bundle bundle=new Bundle();
		bundle.putSerializable("lockedCarMsg",lockedCarMsg);
		intent.putExtras(bundle);
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
	}

	/**
	 * Code 7. Unlike most handlers, no raw JSON is attached to the stored item. The visitor-car
	 * message is forwarded under "visitorCarMsg".
	 */
	private void processVisitorCarMsg(String msgData, boolean flag,int id)
    {
		VisitorCarMsg visitorCarMsg=DataAccessFacade.json2class(msgData, VisitorCarMsg.class);
		if (visitorCarMsg==null) return;
		PelraraApplication.getInstance().setDateValue();
    	ServiceItemBO bo=new ServiceItemBO();
    	bo.setMsgStyle(2);
    	bo.setMsgType(7);
    	bo.setMsgTime(visitorCarMsg.getMsgTime());
    	bo.setMsgTitle(visitorCarMsg.getMsgTitle());
    	bo.setMsgContent(visitorCarMsg.getMsg());
		bo.setMsgID(id);
    	MsgDAO.insertMsgItem(bo);
    	PelraraApplication.getInstance().setNewMsgCountPlus();
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
        Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_VISITOR_CAR_MSG");
        Bundle bundle=new Bundle();
        bundle.putSerializable("visitorCarMsg", visitorCarMsg);
        intent.putExtras(bundle);
        PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
    	
    }
	/**
	 * Code 3. The stored title is the park name from the payload, not a message title, and the
	 * broadcast carries no extras.
	 */
	private void processAuthMsg(String msgData, boolean flag,int id)
    {
		AppAuthMsg authMsg=DataAccessFacade.json2class(msgData, AppAuthMsg.class);
		if (authMsg==null) return;
		PelraraApplication.getInstance().setDateValue();
    	ServiceItemBO bo=new ServiceItemBO();
    	bo.setMsgStyle(2);
    	bo.setMsgType(3);
		bo.setMsgTitle(authMsg.getParkName());
    	bo.setMsgTime(authMsg.getMsgTime());
    	bo.setMsgContent(authMsg.getMsg());
    	bo.setMsgObject(msgData);
		bo.setMsgID(id);
		PelraraApplication.getInstance().setNewMsgCountPlus();
    	MsgDAO.insertMsgItem(bo);
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}

		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
			Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_AUTH_MSG");//认证信息广播
			PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
    }

	/**
	 * Code 12. The "lockCarMsg" extra carries the stored ServiceItemBO, not the parsed LockCarMsg,
	 * so receivers read item fields.
	 */
	private void processLockMsg(String msgData, boolean flag,int id)
    {
    	LockCarMsg lockCarMsg=DataAccessFacade.json2class(msgData, LockCarMsg.class);
		if (lockCarMsg==null) return;
    	PelraraApplication.getInstance().setDateValue();
    	ServiceItemBO bo=new ServiceItemBO();
    	bo.setMsgStyle(2);
    	bo.setMsgType(12);
    	bo.setMsgTitle(lockCarMsg.getMsgTitle());
    	bo.setMsgTime(lockCarMsg.getMsgTime());
    	bo.setMsgContent(lockCarMsg.getMsg());
    	bo.setMsgObject(msgData);
		bo.setMsgID(id);
    	MsgDAO.insertMsgItem(bo);
    	PelraraApplication.getInstance().setNewMsgCountPlus();
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
    	Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_LOCKCAR_MSG");
    	intent.putExtra("lockCarMsg",bo);
    	PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
    	
    }
	/**
	 * Public static entry that takes a ParkInfoBO instead of a JSON payload. It stores code -1,
	 * always shows a notification, and sets no message ID or raw payload. It records the data type
	 * plus one value: with data type 0 the value is the numeric park ID as text (park 57 gives
	 * "57"); with any other data type it is the park UID.
	 */
	public static void processGuanZhuPark(ParkInfoBO parkInfoBO)
    {
		if (parkInfoBO==null) return;
    	PelraraApplication.getInstance().setDateValue();
    	ServiceItemBO bo=new ServiceItemBO();
    	bo.setMsgStyle(2);
    	bo.setMsgType(-1);
    	bo.setMsgTime(parkInfoBO.getMsgTime());
    	bo.setMsgTitle(parkInfoBO.getParkName());
    	bo.setMsgContent(parkInfoBO.getMsg());
    	bo.setExtendType(parkInfoBO.getDataType());
    	bo.setExtendValue1(parkInfoBO.getDataType()==0?String.valueOf(parkInfoBO.getParkID()):parkInfoBO.getParkUID());
    	PelraraApplication.getInstance().setNewMsgCountPlus();
    	MsgDAO.insertMsgItem(bo);
    	NotificationMsgUtils.showProjNotification(bo);
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
    	Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_GUANZHU_MSG");
    	PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
    }
	/**
	 * Static entry for car-binding notices: code -2 and subtype -1, with title and content taken
	 * from the CarMsg. A notification is always shown, and no message ID or raw payload is set.
	 */
	public static void processBangDingCar(CarMsg carMsg)
    {
		if (carMsg==null) return;
    	PelraraApplication.getInstance().setDateValue();
    	ServiceItemBO bo=new ServiceItemBO();
    	bo.setMsgType(-2);
    	bo.setMsgContent(carMsg.getContent());
    	bo.setMsgSubType(-1);
    	bo.setMsgStyle(2);
    	bo.setMsgTitle(carMsg.getMsgTitle());
    	bo.setMsgTime(carMsg.getMsgTime());
    	PelraraApplication.getInstance().setNewMsgCountPlus();
    	MsgDAO.insertMsgItem(bo);
    	NotificationMsgUtils.showProjNotification(bo);
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
    	Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_BANGDINGPLATE_MSG");
    	PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
    }

	/**
	 * Code 9 for park user authorization. The parsed message is forwarded under "parkUserAuthMsg".
	 */
	private void processParkUserAuth(String msgData, boolean flag, int id) {
		ParkUserAuthMsg parkUserAuthMsg=DataAccessFacade.json2class(msgData, ParkUserAuthMsg.class);
		if (parkUserAuthMsg==null) return;
		PelraraApplication.getInstance().setDateValue();
		ServiceItemBO bo=new ServiceItemBO();
		bo.setMsgStyle(2);
		bo.setMsgType(9);
		bo.setMsgTitle(parkUserAuthMsg.getMsgTitle());
		bo.setMsgTime(parkUserAuthMsg.getMsgTime());
		bo.setMsgContent(parkUserAuthMsg.getMsg());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
		MsgDAO.insertMsgItem(bo);//将该消息插入到数据库中
		PelraraApplication.getInstance().setNewMsgCountPlus();//显示新的消息
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}

		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent=new Intent("com.pxteche.mobilepark.BROADCAST_PARK_USER_AUTH_MSG");
		intent.putExtra("parkUserAuthMsg",parkUserAuthMsg);//消息内容
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);//发送构造好的消息广播
	}

	/**
	 * Code 11. The title appends a fixed renewal suffix to the park name, so park "A" gives "A
	 * 车位续费通知". A null park name shows as "null 车位续费通知" through string concatenation.
	 */
	private void processParkingSpace(String msgData, boolean flag, int id) {
		AppParkingSpaceMsg parkingSpaceMsg=DataAccessFacade.json2class(msgData,AppParkingSpaceMsg.class);
		if(parkingSpaceMsg==null) return;
		PelraraApplication.getInstance().setDateValue();
		ServiceItemBO bo=new ServiceItemBO();
		bo.setMsgStyle(2);//设置消息风格
		bo.setMsgType(11);//设置消息的类型 车位续费通知
		bo.setMsgTitle(parkingSpaceMsg.getParkName()+" 车位续费通知");
		bo.setMsgTime(parkingSpaceMsg.getMsgTime());
		bo.setMsgContent(parkingSpaceMsg.getMsg());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
		MsgDAO.insertMsgItem(bo);//插入该消息
		PelraraApplication.getInstance().setNewMsgCountPlus();//更新新的系统消息的数目的显示
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);//在通知栏显示
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_PARKING_SPACE_MSG");//广播意图
		intent.putExtra("parkingSpaceMsg",parkingSpaceMsg);
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
	}
	/**
	 * Code 18, titled with the member card name. The content has three lines: the payload text,
	 * the coupon code after 停车券编号:, and the message time as yyyy-MM-dd HH:mm after 兑换时间:.
	 */
	private void processExchangeScoreMsg(String msgData, boolean flag, int id) {
		AppExchangeScoreMsg appExchangeScoreMsg=DataAccessFacade.json2class(msgData,AppExchangeScoreMsg.class);
		if(appExchangeScoreMsg == null)return;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		PelraraApplication.getInstance().setDateValue();//更新消息时间值
		ServiceItemBO bo = new ServiceItemBO();
		bo.setMsgStyle(2);//设置消息风格
		bo.setMsgType(18);//设置消息的类型 消息类型是会员卡积分兑换回执消息

		bo.setMsgTitle(appExchangeScoreMsg.getMemberCardName());
		bo.setMsgTime(appExchangeScoreMsg.getMsgTime());
		// String concatenation turns a null payload text or coupon code into the literal "null" in
		// the content rather than failing.
		StringBuffer msgContent = new StringBuffer(appExchangeScoreMsg.getMsg()+"\n");
		msgContent.append("停车券编号:");
		msgContent.append(appExchangeScoreMsg.getDiscountCode()+"\n");
		msgContent.append("兑换时间:");
		msgContent.append(format.format(appExchangeScoreMsg.getMsgTime()));
		bo.setMsgContent(msgContent.toString());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
		MsgDAO.insertMsgItem(bo);//插入该消息
		PelraraApplication.getInstance().setNewMsgCountPlus();//更新新消息数字显示
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);//提示用户积分兑换结果
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_EXCHANGE_SCORE_SUCCESS");//广播意图
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);

	}
	/**
	 * Code 19. The content comes from getMsgContent rather than getMsg, and the broadcast carries
	 * no extras.
	 */
	private void processMsgCarShare(String msgData, boolean flag, int id) {
		final AppCarShareMsg appCarShareMsg=DataAccessFacade.json2class(msgData,AppCarShareMsg.class);
		if(appCarShareMsg == null)return;
		PelraraApplication.getInstance().setDateValue();
		ServiceItemBO bo = new ServiceItemBO();
		bo.setMsgStyle(2);//设置消息风格
		bo.setMsgType(19);//设置消息的类型 车辆分享消息

		bo.setMsgTitle(appCarShareMsg.getMsgTitle());
		bo.setMsgTime(appCarShareMsg.getMsgTime());
		bo.setMsgContent(appCarShareMsg.getMsgContent());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
		MsgDAO.insertMsgItem(bo);//插入该消息
		PelraraApplication.getInstance().setNewMsgCountPlus();//更新新消息数字显示
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_CAR_SHARE_MSG");//广播意图
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
	}
	/**
	 * Code 26. It broadcasts without extras, as the reserved case in sendBroadCast does.
	 */
	private void processSpaceReserved(String msgData, boolean flag, int id) {
		RentableParkingSpaceMsg rentableParkingSpaceMsg = DataAccessFacade.json2class(msgData, RentableParkingSpaceMsg.class);
		if (rentableParkingSpaceMsg==null) return;
		PelraraApplication.getInstance().setDateValue();//更新消息时间值
		ServiceItemBO bo = new ServiceItemBO();
		bo.setMsgStyle(2);//设置消息风格
		bo.setMsgType(26);//设置消息的类型 车位可预约
		bo.setMsgTitle(rentableParkingSpaceMsg.getMsgTitle());
		bo.setMsgTime(rentableParkingSpaceMsg.getMsgTime());
		bo.setMsgContent(rentableParkingSpaceMsg.getMsg());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
		MsgDAO.insertMsgItem(bo);//插入该消息
		PelraraApplication.getInstance().setNewMsgCountPlus();//更新新消息数字显示
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_SPACE_RESERVED_MSG");//广播意图
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
	}
	/**
	 * Code 27 for a successful reservation. It uses the same payload class as the reserved
	 * handler, with its own action.
	 */
	private void processReserveSuccess(String msgData, boolean flag, int id) {
		RentableParkingSpaceMsg rentableParkingSpaceMsg = DataAccessFacade.json2class(msgData, RentableParkingSpaceMsg.class);
		if (rentableParkingSpaceMsg==null) return;
		PelraraApplication.getInstance().setDateValue();//更新消息时间值
		ServiceItemBO bo = new ServiceItemBO();
		bo.setMsgStyle(2);//设置消息风格
		bo.setMsgType(27);//设置消息的类型 预约成功
		bo.setMsgTitle(rentableParkingSpaceMsg.getMsgTitle());
		bo.setMsgTime(rentableParkingSpaceMsg.getMsgTime());
		bo.setMsgContent(rentableParkingSpaceMsg.getMsg());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
		MsgDAO.insertMsgItem(bo);//插入该消息
		PelraraApplication.getInstance().setNewMsgCountPlus();//更新新消息数字显示
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_RESERVATION_SUCCESS_MSG");//广播意图
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
	}
	/**
	 * Code 28. This is the only reservation handler that forwards its ParkingSpaceReservationMsg,
	 * under "msgData".
	 */
	private void processSpaceCarEnter(String msgData, boolean flag, int id) {
		ParkingSpaceReservationMsg parkingSpaceReservationMsg = DataAccessFacade.json2class(msgData,ParkingSpaceReservationMsg.class);
		if (parkingSpaceReservationMsg==null) return;
		PelraraApplication.getInstance().setDateValue();//更新消息时间值
		ServiceItemBO bo = new ServiceItemBO();
		bo.setMsgStyle(2);//设置消息风格
		bo.setMsgType(28);//设置消息的类型 车辆进场
		bo.setMsgTitle(parkingSpaceReservationMsg.getMsgTitle());
		bo.setMsgTime(parkingSpaceReservationMsg.getMsgTime());
		bo.setMsgContent(parkingSpaceReservationMsg.getMsg());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
		MsgDAO.insertMsgItem(bo);//插入该消息
		PelraraApplication.getInstance().setNewMsgCountPlus();//更新新消息数字显示
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_PARKINGCAR_ENTERED_MSG");//广播意图
		intent.putExtra("msgData",parkingSpaceReservationMsg);
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
	}
	/**
	 * Code 29. It parses the same class as the entered handler but broadcasts without extras.
	 */
	private void processSpacCancel(String msgData, boolean flag, int id) {
		ParkingSpaceReservationMsg parkingSpaceReservationMsg = DataAccessFacade.json2class(msgData,ParkingSpaceReservationMsg.class);
		if (parkingSpaceReservationMsg==null) return;
		PelraraApplication.getInstance().setDateValue();//更新消息时间值
		ServiceItemBO bo = new ServiceItemBO();
		bo.setMsgStyle(2);//设置消息风格
		bo.setMsgType(29);//设置消息的类型 预约取消
		bo.setMsgTitle(parkingSpaceReservationMsg.getMsgTitle());
		bo.setMsgTime(parkingSpaceReservationMsg.getMsgTime());
		bo.setMsgContent(parkingSpaceReservationMsg.getMsg());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
		MsgDAO.insertMsgItem(bo);//插入该消息
		PelraraApplication.getInstance().setNewMsgCountPlus();//更新新消息数字显示
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_CANCEL_MSG");//广播意图
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
	}
	/**
	 * Code 30 for a finished space; it broadcasts without extras.
	 */
	private void processSpaceFinished(String msgData, boolean flag, int id) {
		RentableParkingSpaceMsg rentableParkingSpaceMsg = DataAccessFacade.json2class(msgData, RentableParkingSpaceMsg.class);
		if (rentableParkingSpaceMsg==null) return;
		PelraraApplication.getInstance().setDateValue();//更新消息时间值
		ServiceItemBO bo = new ServiceItemBO();
		bo.setMsgStyle(2);//设置消息风格
		bo.setMsgType(30);//设置消息的类型 即时车位已完成
		bo.setMsgTitle(rentableParkingSpaceMsg.getMsgTitle());
		bo.setMsgTime(rentableParkingSpaceMsg.getMsgTime());
		bo.setMsgContent(rentableParkingSpaceMsg.getMsg());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
		MsgDAO.insertMsgItem(bo);//插入该消息
		PelraraApplication.getInstance().setNewMsgCountPlus();//更新新消息数字显示
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_FINISH_MSG");//广播意图
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
	}
	/**
	 * Code 31 for a finished reservation. Its action name contains a double underscore, and
	 * receivers must register exactly that string.
	 */
	private void processSpaceReserveFinished(String msgData, boolean flag, int id) {
		RentableParkingSpaceMsg rentableParkingSpaceMsg = DataAccessFacade.json2class(msgData, RentableParkingSpaceMsg.class);
		if (rentableParkingSpaceMsg==null) return;
		PelraraApplication.getInstance().setDateValue();//更新消息时间值
		ServiceItemBO bo = new ServiceItemBO();
		bo.setMsgStyle(2);//设置消息风格
		bo.setMsgType(31);//设置消息的类型 预约车位已完成
		bo.setMsgTitle(rentableParkingSpaceMsg.getMsgTitle());
		bo.setMsgTime(rentableParkingSpaceMsg.getMsgTime());
		bo.setMsgContent(rentableParkingSpaceMsg.getMsg());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
		MsgDAO.insertMsgItem(bo);//插入该消息
		PelraraApplication.getInstance().setNewMsgCountPlus();//更新新消息数字显示
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_RESERVATION__FINISH_MSG");//广播意图
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
	}
	/**
	 * Code 32 for coupon withdrawal. The WithDrawMsg gates storage but is not forwarded.
	 */
	private void processWithdraw(String msgData, boolean flag, int id) {
		WithDrawMsg appWithDrawBo = DataAccessFacade.json2class(msgData,WithDrawMsg.class);//获取撤销优惠券消息
		if (appWithDrawBo==null) return;
		PelraraApplication.getInstance().setDateValue();//更新消息时间值
		ServiceItemBO bo = new ServiceItemBO();
		bo.setMsgStyle(2);
		bo.setMsgType(32);
		bo.setMsgTitle(appWithDrawBo.getMsgTitle());
		bo.setMsgTime(appWithDrawBo.getMsgTime());
		bo.setMsgContent(appWithDrawBo.getMsg());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
		MsgDAO.insertMsgItem(bo);//插入该消息
		PelraraApplication.getInstance().setNewMsgCountPlus();//更新新消息数字显示
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_WITHDRAW_MSG");//广播意图
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
	}
	//预约车辆即将超时
	private void processReversationNearOvertime(String msgData, boolean flag, int id) {
		// Code 33. It uses the rent message class like code 22 but broadcasts a different action
		// with no extras.
		AppParkingSpaceRentMsg appParkingSpaceRentMsg = DataAccessFacade.json2class(msgData, AppParkingSpaceRentMsg.class);//预约车辆即将超时
		if (appParkingSpaceRentMsg==null) return;
		PelraraApplication.getInstance().setDateValue();//更新消息时间值
		ServiceItemBO bo = new ServiceItemBO();
		bo.setMsgStyle(2);//消息类型消息
		bo.setMsgType(33);//预约车辆即将超时
		bo.setMsgTitle(appParkingSpaceRentMsg.getMsgTitle());
		bo.setMsgTime(appParkingSpaceRentMsg.getMsgTime());
		bo.setMsgContent(appParkingSpaceRentMsg.getMsg());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
		MsgDAO.insertMsgItem(bo);
		PelraraApplication.getInstance().setNewMsgCountPlus();//更新新消息数字显示
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_REVERSATION_NEAR_OVERTIME_RECEIVE_MSG");//广播意图
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
	}
	//预约车辆已超时
	private void processReversationAlreadyOvertime(String msgData, boolean flag, int id) {
		// Code 34, the already-overtime notice for reservations; it sends no extras.
		AppParkingSpaceRentMsg appParkingSpaceRentMsg = DataAccessFacade.json2class(msgData,AppParkingSpaceRentMsg.class);//预约车辆已超时
		if (appParkingSpaceRentMsg==null) return;
		PelraraApplication.getInstance().setDateValue();//更新消息时间值
		ServiceItemBO bo = new ServiceItemBO();
		bo.setMsgStyle(2);//消息类型消息
		bo.setMsgType(34);//预约车辆已超时
		bo.setMsgTitle(appParkingSpaceRentMsg.getMsgTitle());
		bo.setMsgTime(appParkingSpaceRentMsg.getMsgTime());
		bo.setMsgContent(appParkingSpaceRentMsg.getMsg());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
		MsgDAO.insertMsgItem(bo);
		PelraraApplication.getInstance().setNewMsgCountPlus();//更新新消息数字显示
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_REVERSATION_ALREADY_OVERTIME_RECEIVE_MSG");//广播意图
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
	}


	/**
	 * Code 35 for help replies. It parses ReplyHelpMsg and sends no extras.
	 */
	private void processReplyHelp(String msgData, boolean flag, int id) {
		ReplyHelpMsg replyHelpMsg = DataAccessFacade.json2class(msgData,ReplyHelpMsg.class);//消息答疑帮助
		if (replyHelpMsg==null) return;
		PelraraApplication.getInstance().setDateValue();//更新消息时间值
		ServiceItemBO bo = new ServiceItemBO();
		bo.setMsgStyle(2);//消息类型消息
		bo.setMsgType(35);//消息答疑帮助
		bo.setMsgTitle(replyHelpMsg.getMsgTitle());
		bo.setMsgTime(replyHelpMsg.getMsgTime());
		bo.setMsgContent(replyHelpMsg.getMsg());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
		MsgDAO.insertMsgItem(bo);
		PelraraApplication.getInstance().setNewMsgCountPlus();//更新新消息数字显示
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_REPLY_HELP");//广播意图
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
	}

	/**
	 * Code 36, and the only handler that stores style 3. Patrol problems broadcast without extras.
	 */
	private void processPatrolProblem(String msgData, boolean flag, int id) {
		PatrolProblemMsg patrolProblemMsg = DataAccessFacade.json2class(msgData,PatrolProblemMsg.class);//巡查问题
		if (patrolProblemMsg==null) return;
		PelraraApplication.getInstance().setDateValue();//更新消息时间值
		ServiceItemBO bo = new ServiceItemBO();
		bo.setMsgStyle(3);
		bo.setMsgType(36);//巡查问题
		bo.setMsgTitle(patrolProblemMsg.getMsgTitle());
		bo.setMsgTime(patrolProblemMsg.getMsgTime());
		bo.setMsgContent(patrolProblemMsg.getMsg());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
		MsgDAO.insertMsgItem(bo);
		PelraraApplication.getInstance().setNewMsgCountPlus();//更新新消息数字显示
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_PATROL_PROBLEM");//广播意图
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);

	}

	/**
	 * Code 37 for long-term rent renewal, parsed as ParkingSpaceReservationMsg; it sends no
	 * extras.
	 */
	private void processLongRentXu(String msgData, boolean flag, int id) {
		ParkingSpaceReservationMsg parkingSpaceReservationMsg = DataAccessFacade.json2class(msgData, ParkingSpaceReservationMsg.class);//长租续租
		if (parkingSpaceReservationMsg==null) return;
		PelraraApplication.getInstance().setDateValue();//更新消息时间值
		ServiceItemBO bo = new ServiceItemBO();
		bo.setMsgStyle(2);//消息类型消息
		bo.setMsgType(37);//长租续租
		bo.setMsgTitle(parkingSpaceReservationMsg.getMsgTitle());
		bo.setMsgTime(parkingSpaceReservationMsg.getMsgTime());
		bo.setMsgContent(parkingSpaceReservationMsg.getMsg());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
		MsgDAO.insertMsgItem(bo);
		PelraraApplication.getInstance().setNewMsgCountPlus();//更新新消息数字显示
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_LONG_RENT_XU");//广播意图
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);

	}

	/**
	 * Code 38 with a fixed title. Content and subtype come from the CarMsg, and the saved car list
	 * is not touched. The Intent is built before the application check; that order changes
	 * nothing, because the check only guards the send.
	 */
	private void processTenMinutes(String msgData, boolean flag, int id) {
		CarMsg carMsg= DataAccessFacade.json2class(msgData, CarMsg.class);
		if (carMsg==null) return;
		PelraraApplication.getInstance().setDateValue();
		ServiceItemBO bo=new ServiceItemBO();
		bo.setMsgObject(msgData);

		bo.setMsgTitle("缴费成功车辆未离场提醒");
		bo.setMsgType(38);
		bo.setMsgTime(carMsg.getMsgTime());
		bo.setMsgContent(carMsg.getContent());
		bo.setMsgSubType(carMsg.getType());
		bo.setMsgStyle(2);

		bo.setMsgID(id);

		MsgDAO.insertMsgItem(bo);
		PelraraApplication.getInstance().setNewMsgCountPlus();
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}


		Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_ROADSIDE_TEN_MSG");
		Bundle bundle=new Bundle();
		bundle.putSerializable("carMsg", carMsg);
		intent.putExtras(bundle);
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
	}

	/**
	 * Code 39. It matches the ten-minute handler except for the code and the action, and both
	 * store the same fixed title, so only the type code tells them apart in storage.
	 */
	private void processFifteenMinutes(String msgData, boolean flag, int id) {
		CarMsg carMsg= DataAccessFacade.json2class(msgData, CarMsg.class);
		if (carMsg==null) return;
		PelraraApplication.getInstance().setDateValue();
		ServiceItemBO bo=new ServiceItemBO();
		bo.setMsgObject(msgData);

		bo.setMsgTitle("缴费成功车辆未离场提醒");
		bo.setMsgType(39);
		bo.setMsgTime(carMsg.getMsgTime());
		bo.setMsgContent(carMsg.getContent());
		bo.setMsgSubType(carMsg.getType());
		bo.setMsgStyle(2);
		bo.setMsgID(id);

		MsgDAO.insertMsgItem(bo);
		PelraraApplication.getInstance().setNewMsgCountPlus();
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}

		Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_ROADSIDE_FIFTEEN_MSG");
		Bundle bundle=new Bundle();
		bundle.putSerializable("carMsg", carMsg);
		intent.putExtras(bundle);
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
	}
	/**
	 * Code 40 with a fixed title. The payload's getContent becomes the content, and the message
	 * goes out as "roadsideUnpayMsg".
	 */
	private void processRoadsideUnpay(String msgData, boolean flag, int id) {
		RoadsideUnpayMsg roadsideUnpayMsg= DataAccessFacade.json2class(msgData, RoadsideUnpayMsg.class);
		if (roadsideUnpayMsg==null) return;
		PelraraApplication.getInstance().setDateValue();
		ServiceItemBO bo=new ServiceItemBO();
		bo.setMsgObject(msgData);

		bo.setMsgTitle("车辆欠费提醒");
		bo.setMsgType(40);
		bo.setMsgTime(roadsideUnpayMsg.getMsgTime());
		bo.setMsgContent(roadsideUnpayMsg.getContent());
		bo.setMsgStyle(2);
		bo.setMsgID(id);

		MsgDAO.insertMsgItem(bo);
		PelraraApplication.getInstance().setNewMsgCountPlus();
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}

		Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_ROADSIDE_UNPAY_MSG");
		Bundle bundle=new Bundle();
		bundle.putSerializable("roadsideUnpayMsg", roadsideUnpayMsg);
		intent.putExtras(bundle);
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);
	}

	/**
	 * Code 41 for car authorization; it sends no extras.
	 */
	private void processCarAuthMsg(String msgData, boolean flag, int id) {
		AppCarAuthMsg appCarAuthMsg=DataAccessFacade.json2class(msgData,AppCarAuthMsg.class);
		if (appCarAuthMsg==null) return;
		PelraraApplication.getInstance().setDateValue();
		ServiceItemBO bo=new ServiceItemBO();
		bo.setMsgStyle(2);
		bo.setMsgType(41);
		bo.setMsgTitle(appCarAuthMsg.getMsgTitle());
		bo.setMsgTime(appCarAuthMsg.getMsgTime());
		bo.setMsgContent(appCarAuthMsg.getMsg());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
		PelraraApplication.getInstance().setNewMsgCountPlus();
		MsgDAO.insertMsgItem(bo);//将该消息插入到数据库中
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent=new Intent("com.pxteche.mobilepark.BROADCAST_CAR_AUTH_MSG");
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);//发送构造好的消息广播
	}
	/**
	 * Code 42. SimpleMsg supplies getTitle and getContent rather than the getMsgTitle and getMsg
	 * used by most payloads.
	 */
	private void processNormalMsg(String msgData, boolean flag, int id) {
		SimpleMsg simpleMsg=DataAccessFacade.json2class(msgData,SimpleMsg.class);
		if (simpleMsg==null) return;
		PelraraApplication.getInstance().setDateValue();
		ServiceItemBO bo=new ServiceItemBO();
		bo.setMsgStyle(2);
		bo.setMsgType(42);
		bo.setMsgTitle(simpleMsg.getTitle());
		bo.setMsgTime(simpleMsg.getMsgTime());
		bo.setMsgContent(simpleMsg.getContent());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
		PelraraApplication.getInstance().setNewMsgCountPlus();
		MsgDAO.insertMsgItem(bo);//将该消息插入到数据库中
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent=new Intent("com.pxteche.mobilepark.BROADCAST_NORMAL_MSG");
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);//发送构造好的消息广播
	}

	/**
	 * Code 43. It is handled like the normal message but parsed as SimpleLuLuMsg and sent with its
	 * own action.
	 */
	private void processLuLuNormalMsg(String msgData, boolean flag, int id){
		SimpleLuLuMsg simpleLuLuMsg=DataAccessFacade.json2class(msgData, SimpleLuLuMsg.class);
		if (simpleLuLuMsg==null) return;
		PelraraApplication.getInstance().setDateValue();
		ServiceItemBO bo=new ServiceItemBO();
		bo.setMsgStyle(2);
		bo.setMsgType(43);
		bo.setMsgTitle(simpleLuLuMsg.getTitle());
		bo.setMsgTime(simpleLuLuMsg.getMsgTime());
		bo.setMsgContent(simpleLuLuMsg.getContent());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
		PelraraApplication.getInstance().setNewMsgCountPlus();
		MsgDAO.insertMsgItem(bo);//将该消息插入到数据库中
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent=new Intent("com.pxteche.mobilepark.BROADCAST_LULU_NORMAL_MSG");
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);//发送构造好的消息广播
	}

	/**
	 * Code 44 for visitor checks; it sends no extras.
	 */
	private void processCheckVisitorlMsg(String msgData, boolean flag, int id) {
		CheckVisitorMsg checkVisitorMsg=DataAccessFacade.json2class(msgData,CheckVisitorMsg.class);
		if (checkVisitorMsg==null) return;
		PelraraApplication.getInstance().setDateValue();
		ServiceItemBO bo=new ServiceItemBO();
		bo.setMsgStyle(2);
		bo.setMsgType(44);
		bo.setMsgTitle(checkVisitorMsg.getMsgTitle());
		bo.setMsgTime(checkVisitorMsg.getMsgTime());
		bo.setMsgContent(checkVisitorMsg.getMsg());
		bo.setMsgObject(msgData);
		bo.setMsgID(id);
		PelraraApplication.getInstance().setNewMsgCountPlus();
		MsgDAO.insertMsgItem(bo);//将该消息插入到数据库中
		if(flag) {
			NotificationMsgUtils.showProjNotification(bo);
		}
		if(PelraraApplication.getInstance()==null
				||PelraraApplication.getInstance().homeActivity==null){
			return;
		}
		Intent intent=new Intent("com.pxteche.mobilepark.BROADCAST_CHECK_VISITOR");
		PelraraApplication.getInstance().homeActivity.sendBroadcast(intent);//发送构造好的消息广播
	}

	private void processVersion(String msgData) {

    }

	/**
	 * 设置消息已读，异地登录消息在设置成功后执行退出
	 * @param topic 消息topic
	 * @param msg 消息内容
	 * @param minID 消息最小ID
	 * @param maxID 消息最大ID
	 */
	private void setReciveMsgRead(String topic,String msg,int minID,int maxID){
		// Tells the server that message IDs minID through maxID were read. Both callers pass the
		// same ID twice, so one message is acknowledged at a time: ID 105 sends minID "105" and
		// maxID "105". The call is asynchronous, and its outcome does not affect the caller's
		// return value.
		String clientId;
		// The stored device token is preferred. When it is empty, the push agent's registration ID
		// is used instead.
		if(UserConfig.getDeviceToken().isEmpty()){
			clientId="";
		}else{
			clientId=UserConfig.getDeviceToken();
		}
		if(clientId.isEmpty()){
			// The registration ID comes from the application instance's mPushAgent; a null result
			// is caught by the check below.
			clientId = PelraraApplication.getInstance().mPushAgent.getRegistrationId();
		}
		// Nothing is sent when the user is logged out or no identifier is available. In that state
		// an exit message cannot trigger a logout either.
		if(UserConfig.isLogin()==false || clientId==null || clientId.isEmpty()) return;
		Map<String,String> param= new HashMap<String,String>();
		param.put("deviceToken", clientId);
		param.put("minID",""+minID);
		param.put("maxID",""+maxID);
		param.put("platform", "1");

		NetUtil.request(0, NetUrl.setMsgRead(), param, new NetUtil.NetListener() {
			@Override
			public void onResponse(String response) {
				// topic and msg are captured by the anonymous listener. Only the exit topic
				// reacts, and only after the server answers; the response text is not examined, so
				// any response leads to logout.
				if (topic.equalsIgnoreCase(MsgProcessor.MSG_TYPE_EXIT_MSG))
				{
					processExit(msg);
				}
			}
		}, new NetUtil.NetListenerError() {

			@Override
			public void onErrorResponse(String error) {
			}
		});
	}

}
