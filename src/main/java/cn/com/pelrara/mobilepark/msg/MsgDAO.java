/*
 * Keeps the current user's service messages, park records and car records in shared-preference
 * files named by a prefix plus the user ID, each list stored as numbered slots starting at 1 with
 * a separate count key. Inserts write the item at count+1 and then store the new count. Deletes
 * move every later slot down by one and lower the count. Readers load slots 1..count and sort them
 * with MsgSortByTime. Park records are grouped by park ID and car records by plate, each group
 * with its own count key.
 */
package cn.com.pelrara.mobilepark.msg;

import cn.com.pelrara.mobilepark.bo.CarMsg;
import cn.com.pelrara.mobilepark.bo.LockCarMsg;
import cn.com.pelrara.mobilepark.bo.ParkInfoBO;
import cn.com.pelrara.mobilepark.bo.ParkMsg;
import cn.com.pelrara.mobilepark.bo.ServiceItemBO;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.DataAccessFacade;
import cn.com.pelrara.util.TypeConvert;
import cn.com.pelrara.util.sharedpref.SharedPrefTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息本地管理对象
 */
public class MsgDAO {
	
	/**
	 * Passes the current user's whole service-info file name to SharedPrefTool.cleanValue, instead
	 * of removing slots one at a time as deleteServiceItem does.
	 */
	public static void deleteAllServiceItem(){
		int userId = UserConfig.getUserID();
		String spname = "SP_SERVICE_INFO"+userId;
		SharedPrefTool.cleanValue(spname);
	}
	
	/**
	 * 删除服务信息表项
	 * @param position
	 */
	public static void deleteServiceItem(int position){
		int userId = UserConfig.getUserID();
		String spname = "SP_SERVICE_INFO"+userId;
		String strnum = SharedPrefTool.getValue(spname, "KEY_SERVICE_ITEM_NUM", "0");
		int num = TypeConvert.parseInt(strnum,0);
		// The position is 1-based and must lie within 1..count. For example, with a count of 3,
		// positions 0 and 4 both return without writing anything.
		if(position<1 || position>num){
			return;
		}
		// Each later item moves down one slot and has its savepos rewritten to match. With a count
		// of 4 and position 2, slot 3 goes to 2 and slot 4 goes to 3, and the count drops to 3.
		// Slot 4 keeps its old value, but readers skip it because it lies past the count.
		for(int i=position+1;i<=num;i++){
			ServiceItemBO item = SharedPrefTool.getMsgValue(spname, "KEY_SERVICE_CONTENT"+i);
			item.setSavepos(i-1);
			SharedPrefTool.setValue(spname, "KEY_SERVICE_CONTENT"+(i-1), item);
		}
		num--;
		SharedPrefTool.setValue(spname, "KEY_SERVICE_ITEM_NUM", num+"");
	}
	
	
	public static void deleteServiceItemByPlate(String plate){
		int userId = UserConfig.getUserID();
		String spname = "SP_SERVICE_INFO"+userId;
		String strnum = SharedPrefTool.getValue(spname, "KEY_SERVICE_ITEM_NUM", "0");
		int num = TypeConvert.parseInt(strnum,0);
		ServiceItemBO item =null;
		boolean flag = false;
		int i;
		// The loop index is 0-based, so slot keys use i+1. It stops at the first car message (type
		// 5) whose plate matches without regard to case, so at most one item is removed per call.
		for(i=0;i<num;i++){
			item = SharedPrefTool.getMsgValue(spname, "KEY_SERVICE_CONTENT"+(i+1));
			//车辆消息
			if(item.getMsgType() == 5){
				CarMsg carmsg = DataAccessFacade.json2class(item.getMsgObject(), CarMsg.class);
				if(carmsg.getPlate().equalsIgnoreCase(plate)){
					flag = true;
					break;
				}
			}
		}
		if(flag){
			// i still holds the 0-based index where the loop broke off, so i+1 is the slot
			// deleteServiceItem expects.
			deleteServiceItem(i+1);
		}
	}
	
	public static void deleteServiceItemByParkID(int parkID){
		int userId = UserConfig.getUserID();
		String spname = "SP_SERVICE_INFO"+userId;
		String strnum = SharedPrefTool.getValue(spname, "KEY_SERVICE_ITEM_NUM", "0");
		int num = TypeConvert.parseInt(strnum,0);
		ServiceItemBO item =null;
		boolean flag = false;
		int i;
		// This works like deleteServiceItemByPlate, but it matches park messages (type 2) by park
		// ID.
		for(i=0;i<num;i++){
			item = SharedPrefTool.getMsgValue(spname, "KEY_SERVICE_CONTENT"+(i+1));
			//停车场消息
			if(item.getMsgType() == 2){
				ParkMsg parkmsg = DataAccessFacade.json2class(item.getMsgObject(), ParkMsg.class);
				if(parkmsg.getParkID()==parkID){
					flag = true;
					break;
				}
			}
		}
		if(flag){
			deleteServiceItem(i+1);
		}
	}
	
	
	/**
	 * 返回服务信息表项
	 * @param sortType
	 * @return
	 */
	public static ArrayList<ServiceItemBO> getServiceItem(int sortType){
		ArrayList<ServiceItemBO> lst = new ArrayList<ServiceItemBO>();
		int userId = UserConfig.getUserID();
		String spname = "SP_SERVICE_INFO"+userId;
		String strnum = SharedPrefTool.getValue(spname, "KEY_SERVICE_ITEM_NUM", "0");
		int num = TypeConvert.parseInt(strnum,0);
		for(int i=0;i<num;i++){
			ServiceItemBO item = SharedPrefTool.getMsgValue(spname, "KEY_SERVICE_CONTENT"+(i+1));
			lst.add(item);
		}

        if(lst!=null && lst.size()>1){
            // Sets a process-wide system property that the JDK reads to choose its legacy merge
            // sort. The park and car readers below sort without setting it.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(lst, new MsgSortByTime(sortType));
        }
		return lst;
	}

    /**
     * 返回最新的一条消息记录
     * @return
     */
    public static ServiceItemBO getLatestItem(){
        // Returns the first element after sorting with type 0, so "latest" means whatever
        // MsgSortByTime puts first for that type. Returns null when no items are stored.
        ArrayList<ServiceItemBO> objs = getServiceItem(0);
        if(objs!=null && objs.size()>0){
            return objs.get(0);
        }
        return null;
    }
	
	/**
	 * 更新服务表项（包括已读未读和过期）
	 * 根据类型和类型标志位做更新
	 * @param item
	 */
	public static void updateServiceItem(ServiceItemBO item){
		if(item==null)return;
		int userId = UserConfig.getUserID();
		String spname = "SP_SERVICE_INFO"+userId;
		String strnum = SharedPrefTool.getValue(spname, "KEY_SERVICE_ITEM_NUM", "0");
		int num = TypeConvert.parseInt(strnum,0);
		//避免重复存储，进行判断
		boolean flag = false;
		int exist_sequence = -1;
		// How an existing item is matched depends on the new item's type. Type 2 matches on park
		// ID, type 5 matches on plate without regard to case, and types -1 and -2 match on type
		// alone, so one item of each is kept. An item of any other type never matches and is
		// always appended.
		for(int i=0;i<num;i++){
			ServiceItemBO msgitem = SharedPrefTool.getMsgValue(spname, "KEY_SERVICE_CONTENT"+(i+1));
			if(item.getMsgType() == 2){
				ParkMsg a = DataAccessFacade.json2class(msgitem.getMsgObject(), ParkMsg.class);
				ParkMsg b = DataAccessFacade.json2class(item.getMsgObject(), ParkMsg.class);
				// The stored item's type must equal the new item's type. This keeps a park ID
				// decoded from an unrelated message type from counting as a match.
				if(a!=null && a.getParkID()==b.getParkID() && item.getMsgType()==msgitem.getMsgType()){
					flag = true;
					exist_sequence = i;
					break;
				}
			}else if(item.getMsgType() == 5){
				CarMsg a = DataAccessFacade.json2class(msgitem.getMsgObject(), CarMsg.class);
				CarMsg b = DataAccessFacade.json2class(item.getMsgObject(), CarMsg.class);
				if(a!=null && item.getMsgType()==msgitem.getMsgType() && a.getPlate().equalsIgnoreCase(b.getPlate())){
					flag = true;
					exist_sequence = i;
					break;
				}
			}else if(item.getMsgType() == -1 || item.getMsgType() == -2){//同类型只保留一条
				if(msgitem != null && msgitem.getMsgType()==item.getMsgType()){
					flag = true;
					exist_sequence = i;
					break;
				}
			}
		}
		// When nothing matches, the item is appended. For example, a count of 4 puts it in slot 5
		// and sets the count to 5. When a match exists, the item overwrites that slot (0-based
		// index + 1) and the count stays the same.
		if(!flag){
			int sequence = num+1;
			item.setSavepos(sequence);
			SharedPrefTool.setValue(spname, "KEY_SERVICE_ITEM_NUM", sequence+"");
			SharedPrefTool.setValue(spname, "KEY_SERVICE_CONTENT"+sequence, item);
		}else{
			int pos = exist_sequence+1;
			item.setSavepos(pos);
			SharedPrefTool.setValue(spname, "KEY_SERVICE_CONTENT"+pos, item);
		}
	}
	
	
	public static void insertParkItem(ParkInfoBO item){
		if(item==null)return;
		int userId = UserConfig.getUserID();
		String spname = "SP_PARK_INFO"+userId;
		int parkID = item.getParkID();
		// Each park ID has its own count key, so counts for different parks never mix.
		String strnum = SharedPrefTool.getValue(spname, "KEY_PARK_ITEM_NUM"+parkID, "0");
		int num = TypeConvert.parseInt(strnum,0);
		// Each park ID has its own count and slots. With park ID 7 and 2 stored, the new item gets
		// position 3 under key KEY_PARK_CONTENT7_3 (the "_" keeps park 1's slot 12 apart from park
		// 11's slot 2).
		int sequence = num+1;
		item.setSavepos(sequence);
		SharedPrefTool.setValue(spname, "KEY_PARK_ITEM_NUM"+parkID, sequence+"");
		SharedPrefTool.setValue(spname, "KEY_PARK_CONTENT"+parkID+"_"+sequence, item);
	}
	
	
	/**
	 * 删除停车场信息表项
	 * @param position
	 * @param parkID
	 */
	public static void deleteParkItem(int position,int parkID){
		// Park IDs below 1 are rejected before anything is read.
		if(position<1 || parkID<1){
			return;
		}
		int userId = UserConfig.getUserID();
		String spname = "SP_PARK_INFO"+userId;
		String strnum = SharedPrefTool.getValue(spname, "KEY_PARK_ITEM_NUM"+parkID, "0");
		int num = TypeConvert.parseInt(strnum,0);
		if(position>num){
			return;
		}
		// This shifts slots down the same way deleteServiceItem does, but only within this park
		// ID's slots.
		for(int i=position+1;i<=num;i++){
			ParkInfoBO item = SharedPrefTool.getParkInfoValue(spname, "KEY_PARK_CONTENT"+parkID+"_"+i);
			item.setSavepos(i-1);
			SharedPrefTool.setValue(spname, "KEY_PARK_CONTENT"+parkID+"_"+(i-1), item);
		}
		num--;
		SharedPrefTool.setValue(spname, "KEY_PARK_ITEM_NUM"+parkID, num+"");
	}
	
	
	
	
	/**
	 * 返回停车场信息表项
	 * @param sortType
	 * @param parkID
	 * @return
	 */
	public static ArrayList<ParkInfoBO> getParkItem(int sortType,int parkID){
		ArrayList<ParkInfoBO> lst = new ArrayList<ParkInfoBO>();
		int userId = UserConfig.getUserID();
		String spname = "SP_PARK_INFO"+userId;
		String strnum = SharedPrefTool.getValue(spname, "KEY_PARK_ITEM_NUM"+parkID, "0");
		int num = TypeConvert.parseInt(strnum,0);
		for(int i=0;i<num;i++){
			ParkInfoBO item = SharedPrefTool.getParkInfoValue(spname, "KEY_PARK_CONTENT"+parkID+"_"+(i+1));
			lst.add(item);
		}

		if(lst!=null && lst.size()>1){
			Collections.sort(lst, new MsgSortByTime(sortType));
		}
		return lst;
	}
	
	/**
	 * 更新停车场信息表项
	 * @param item
	 */
	public static void updateParkItem(ParkInfoBO item){
		if(item==null)return;
		// The slot comes from the savepos that insertParkItem or deleteParkItem gave the item. An
		// item whose savepos is below 1 is ignored, and the slot is not checked against the count.
		int sequence = item.getSavepos();
		if(sequence<1)return;
		int userId = UserConfig.getUserID();
		String spname = "SP_PARK_INFO"+userId;
		int parkID = item.getParkID();
		SharedPrefTool.setValue(spname, "KEY_PARK_CONTENT"+parkID+"_"+sequence, item);
	}
	
	
	/**
	 * 插入车辆信息表项
	 * @param item
	 */
	public static void insertCarItem(CarMsg item){
		if(item==null)return;
		int userId = UserConfig.getUserID();
		String spname = "SP_CAR_INFO"+userId;
		String plate = item.getPlate();
		String strnum = SharedPrefTool.getValue(spname, "KEY_CAR_ITEM_NUM"+plate, "0");
		int num = TypeConvert.parseInt(strnum,0);
		int sequence = num+1;
		item.setSavepos(sequence);
		SharedPrefTool.setValue(spname, "KEY_CAR_ITEM_NUM"+plate, sequence+"");
		// The plate and slot number are joined straight onto the key. For example, plate A1 at
		// slot 2 is stored under KEY_CAR_CONTENTA12.
		SharedPrefTool.setValue(spname, "KEY_CAR_CONTENT"+plate+sequence, item);
	}
	
	
	/**
	 * 删除车辆信息表项
	 * @param position
	 * @param plate
	 */
	public static void deleteCarItem(int position,String plate){
		// An empty or null plate is rejected, as is a position below 1.
		if(position<1 || plate==null || "".equalsIgnoreCase(plate)){
			return;
		}
		int userId = UserConfig.getUserID();
		String spname = "SP_CAR_INFO"+userId;
		String strnum = SharedPrefTool.getValue(spname, "KEY_CAR_ITEM_NUM"+plate, "0");
		int num = TypeConvert.parseInt(strnum,0);
		if(position>num){
			return;
		}
		// Within one plate's slots, this shifts later items down by one, the same way
		// deleteParkItem does.
		for(int i=position+1;i<=num;i++){
			CarMsg item = SharedPrefTool.getCarMsgValue(spname, "KEY_CAR_CONTENT"+plate+i);
			item.setSavepos(i-1);
			SharedPrefTool.setValue(spname, "KEY_CAR_CONTENT"+plate+(i-1), item);
		}
		num--;
		SharedPrefTool.setValue(spname, "KEY_CAR_ITEM_NUM"+plate, num+"");
	}
	
	
	
	
	/**
	 * 返回车辆信息表项
	 * @param sortType
	 * @param plate
	 * @return
	 */
	public static ArrayList<CarMsg> getCarItem(int sortType,String plate){
		ArrayList<CarMsg> lst = new ArrayList<CarMsg>();
		int userId = UserConfig.getUserID();
		String spname = "SP_CAR_INFO"+userId;
		String strnum = SharedPrefTool.getValue(spname, "KEY_CAR_ITEM_NUM"+plate, "0");
		int num = TypeConvert.parseInt(strnum,0);
		for(int i=0;i<num;i++){
			CarMsg item = SharedPrefTool.getCarMsgValue(spname, "KEY_CAR_CONTENT"+plate+(i+1));
			lst.add(item);
		}

		if(lst!=null && lst.size()>1){
			Collections.sort(lst, new MsgSortByTime(sortType));
		}
		return lst;
	}
	
	/**
	 * 更新车辆信息表项
	 * @param item
	 */
	public static void updateCarItem(CarMsg item){
		if(item==null)return;
		// As in updateParkItem, this overwrites the slot recorded in savepos, and items with a
		// savepos below 1 are skipped.
		int sequence = item.getSavepos();
		if(sequence<1)return;
		int userId = UserConfig.getUserID();
		String spname = "SP_CAR_INFO"+userId;
		String plate = item.getPlate();
		SharedPrefTool.setValue(spname, "KEY_CAR_CONTENT"+plate+sequence, item);
	}
	
	/**
	 * 插入消息表项
	 * @param item
	 */
	public static void insertMsgItem(ServiceItemBO item){
		if(item==null)return;
		int userId = UserConfig.getUserID();
		String spname = "SP_SERVICE_INFO"+userId;
		String strnum = SharedPrefTool.getValue(spname, "KEY_SERVICE_ITEM_NUM", "0");
		int num = TypeConvert.parseInt(strnum,0);
		//表示使用消息管理 保证单条消息唯一性
		if(item.getMsgID()>0){
			int msgid = TypeConvert.parseInt(SharedPrefTool.getValue(spname, "KEY_SERVICE_MSGID"+item.getMsgID(), "0"),0);
			if(msgid<=0){
				int sequence = num+1;
				item.setSavepos(sequence);
				SharedPrefTool.setValue(spname, "KEY_SERVICE_ITEM_NUM", sequence+"");
				SharedPrefTool.setValue(spname, "KEY_SERVICE_CONTENT"+sequence, item);
				if(item.getMsgID()>0){
					SharedPrefTool.setValue(spname, "KEY_SERVICE_MSGID"+item.getMsgID(), item.getMsgID()+"");
				}
			}
		}else{
			// Items without a positive message ID are always appended, with no duplicate check.
			int sequence = num+1;
			item.setSavepos(sequence);
			SharedPrefTool.setValue(spname, "KEY_SERVICE_ITEM_NUM", sequence+"");
			SharedPrefTool.setValue(spname, "KEY_SERVICE_CONTENT"+sequence, item);
			//设置id标记
			if(item.getMsgID()>0){
				SharedPrefTool.setValue(spname, "KEY_SERVICE_MSGID"+item.getMsgID(), item.getMsgID()+"");
			}
		}
	}
	
	
	/**
	 * 根据类型和车牌检索是否已存在消息项
	 * @param msgType
	 * @param platenum
	 * @return
	 */
	public static ServiceItemBO getServiceItemBO(int msgType,String platenum){
		int userId = UserConfig.getUserID();
		String spname = "SP_SERVICE_INFO"+userId;
		String strnum = SharedPrefTool.getValue(spname, "KEY_SERVICE_ITEM_NUM", "0");
		int num = TypeConvert.parseInt(strnum,0);
		List<ServiceItemBO> lst = new ArrayList<ServiceItemBO>();
		if(num>0){
			for(int i=0;i<num;i++){
				ServiceItemBO item = SharedPrefTool.getMsgValue(spname, "KEY_SERVICE_CONTENT"+(i+1));
				// Collects every stored item whose type equals msgType before any type-specific
				// search.
				if(item.getMsgType() == msgType){
					lst.add(item);
				}
			}
		}
		//锁车消息按车牌查找
		if(msgType==12){
			if(lst==null)return null;
			for(int i=0;i<lst.size();i++){
				LockCarMsg lockMsg = DataAccessFacade.json2class(lst.get(i).getMsgObject(),LockCarMsg.class);
				if(lockMsg.getPlate().equals(platenum)){
					return lst.get(i);
				}
			}
		}
		return null;
	}
	
}
