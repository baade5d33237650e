/*
 * A malfunction (repair report) record together with its nested lists of voice clips, images, log
 * entries, remarks, work bills, materials and scores, exposed mostly through read-only getters.
 * Most fields have no setter, so they are filled only by the constructors shown or by assignment
 * from outside the public API. Several getters rename the ReportRepair fields to Malfunction
 * names, and several getters parse stored time strings into Joda DateTime on each call. The
 * PageBuzObj methods reuse the record's id and server time as the paging id and start tag, and
 * they keep the pagination and row number in two private counters.
 */
package com.welbelia.fun.reportRepair.malfunction.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * The nested record classes are non-static inner classes, so each instance holds a reference to
 * its enclosing MalfunctionBean and can only be created through one, for example bean.new
 * WorkBill().
 */
@SuppressWarnings("unused")
public class MalfunctionBean implements PageBuzObj, Serializable {
	/**
	 * Paging state written and read only through the PageBuzObj overrides further down,
	 * independent of the report data.
	 */
	private int mPagination;
	private int mRowNumber;

	/**
	 * AreaType is a primitive int, so this returns 0 whenever the field was never assigned.
	 */
	public int getAreaType(){return AreaType;}
	private String	ReportRepairId;
	private String	ReportRepairNo;
	private String	ReportRepairTypeId;
	private String	ReportRepairTypeName;
	private String	ReportRepairClassId;
	private String	ReportRepairClassName;
	private String	MaterialClassId;
	private String	MaterialClassName;
	private String	FirstName;
	private String	LastName;
	private String	CompanyName;
	private String	ContactNumber;
	private String	AddTime;
	/**
	 * Doubles as the paging start tag returned by getStartTag.
	 */
	private String 	CurrentServerTime;
	private String 	Building;
	private String 	Floor;
	private String 	Unit;
	private String 	PropertyCode;
	private String 	PropertySource;
	private String  Status;
	private String  Area;
	private int  AreaType;

	private String	Location;
	private String	Remark;

	/**
	 * Read only through getMalfunctionVoice, which looks at the first element alone.
	 */
	private ArrayList<MVoice> ReportRepairVoice;
	/**
	 * Serializing this inner class also serializes its enclosing MalfunctionBean through the
	 * implicit outer reference, which works because the outer class is Serializable too.
	 */
	private class MVoice implements Serializable{
		String VoiceUrl;
	}
	/**
	 * Exposed raw by getMalfunctionImage and flattened to URL strings by getImageUrls.
	 */
	private ArrayList<MImage> ReportRepairImage;
	String ChargeItem;                     //收费项目名称
	/**
	 * Separate from the int LaborCostAmount field; getLaborCost and getLaborCostAmount return
	 * different fields.
	 */
	BigDecimal LaborCost;
	BigDecimal MaterialCost;                   //材料费
	private class MImage implements Serializable{
		String ImageUrl;
	}
	private ArrayList<MalfunctionLog> MalfunctionLog;
	/**
	 * Has no accessors, so its fields can be read only by code in this package.
	 */
	public class MalfunctionLog implements Serializable{
		String MalfunctionLogId;
		String MalfunctionId;
		String UserAccount;
		String Remark;
		String Status;
		String AddTime;
		String IsRollBack;
		String InformedABM;
		String InformedBAtt;

	}
	private ArrayList<MalfunctionRemark> MalfunctionRemark;
	/**
	 * Each remark carries its own image list, read through its own getImageUrls rather than the
	 * outer one.
	 */
	public class MalfunctionRemark implements Serializable{
		public String getUserFirstName() {
			return UserFirstName;
		}
		String UserFirstName;
		public String getUserLastName() {
			return UserLastName;
		}
		String UserLastName;

		String MalfunctionRemarkId;
		String MalfunctionId;
		String UserId;
		String UserAccount;
		String AppStaffRole;
		String Remark;
		String AddTime;
		ArrayList<MImage> ImageList;

		public String getMalfunctionRemarkId() {
			return MalfunctionRemarkId;
		}

		public String getMalfunctionId() {
			return MalfunctionId;
		}

		public String getUserId() {
			return UserId;
		}

		public String getUserAccount() {
			return UserAccount;
		}

		public String getAppStaffRole() {
			return AppStaffRole;
		}

		public String getRemark() {
			return Remark;
		}

		/**
		 * Parses the stored string on every call; with Joda, a null string yields the current time
		 * and a malformed string throws IllegalArgumentException.
		 */
		public DateTime getAddTime() {
			return new DateTime(AddTime);
		}
		/**
		 * Same logic as the outer getImageUrls. A null ImageList gives an empty list, and an image
		 * with a null ImageUrl adds a null entry.
		 */
		public ArrayList<String> getImageUrls(){
			ArrayList<String> lStrings = new ArrayList<>();
			if (ImageList != null){
				for (MImage lMImage : ImageList){
					lStrings.add(lMImage.ImageUrl);
				}
			}
			return lStrings;
		}
	}
	private ArrayList<WorkBill> WorkBill;
	/**
	 * Unlike the other nested records, it has setters, so a work bill can be built or edited field
	 * by field.
	 */
	public class WorkBill implements Serializable{

		public String getWorkBillId() {
			return WorkBillId;
		}

		public void setWorkBillId(String workBillId) {
			WorkBillId = workBillId;
		}

		String WorkBillId;
		public String getMalfunctionId() {
			return MalfunctionId;
		}

		public void setMalfunctionId(String malfunctionId) {
			MalfunctionId = malfunctionId;
		}

		String MalfunctionId;
		public String getUserId() {
			return UserId;
		}

		public void setUserId(String userId) {
			UserId = userId;
		}

		String UserId;
		public String getUserAccount() {
			return UserAccount;
		}

		public void setUserAccount(String userAccount) {
			UserAccount = userAccount;
		}

		String UserAccount;

	/**
	 * Still a member of WorkBill despite the indentation; it parses StartTime on each call, so
	 * null gives the current time.
	 */
	public DateTime getStartTime() {
		return new DateTime(StartTime);
	}

	/**
	 * Takes the raw string while the getter returns a DateTime, so the value is stored unparsed
	 * and a bad format only surfaces at getStartTime.
	 */
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	String StartTime;

	public DateTime getEndTime() {
		return new DateTime(EndTime);
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	String EndTime;

		public String getRemark() {
			return Remark;
		}

		public void setRemark(String remark) {
			Remark = remark;
		}

		String Remark;

		public String getCauseOfProblem() {
			return CauseOfProblem;
		}

		public void setCauseOfProblem(String causeOfProblem) {
			CauseOfProblem = causeOfProblem;
		}

		String CauseOfProblem;

		public String getCorrectiveAction() {
			return CorrectiveAction;
		}

		public void setCorrectiveAction(String correctiveAction) {
			CorrectiveAction = correctiveAction;
		}

		String CorrectiveAction;

		/**
		 * Status is an int here, whereas the outer bean stores Status as a String.
		 */
		public int getStatus() {
			return Status;
		}

		public void setStatus(int status) {
			Status = status;
		}

		int Status;

		/**
		 * Returns the raw string, unlike MalfunctionRemark.getAddTime, which parses it into a
		 * DateTime.
		 */
		public String getAddTime() {
			return AddTime;
		}

		public void setAddTime(String addTime) {
			AddTime = addTime;
		}

		String AddTime;


	}
	private ArrayList<MalfunctionMaterial> MalfunctionMaterial;
	/**
	 * Amount is kept as a String and Price as a BigDecimal; nothing here multiplies them into a
	 * line total.
	 */
	public class MalfunctionMaterial implements Serializable{
		public String getAmount() {
			return Amount;
		}

		String Amount;

		public String getMalfunctionMaterialId() {
			return MalfunctionMaterialId;
		}

		String MalfunctionMaterialId;

		public String getMalfunctionId() {
			return MalfunctionId;
		}

		String MalfunctionId;
		public String getName() {
			return Name;
		}
		String Name;
		public String getIsOther() {
			return IsOther;
		}
		String IsOther;
		public String getOtherRemark() {
			return OtherRemark;
		}
		String OtherRemark;
		public BigDecimal getPrice() {
			return Price;
		}
		BigDecimal Price;
	}

	private ArrayList<MalfunctionScore> MalfunctionScore;
	/**
	 * MaxScore and Score are Strings here, while the outer bean's MaxScore and SelectedScore are
	 * ints.
	 */
	public class MalfunctionScore implements Serializable{
		public String getMalfunctionScoreId() {
			return MalfunctionScoreId;
		}
		String MalfunctionScoreId;
		public String getMalfunctionId() {
			return MalfunctionId;
		}
		String MalfunctionId;
		public String getName() {
			return Name;
		}
		String Name;
		public String getMaxScore() {
			return MaxScore;
		}
		String MaxScore;
		public String getScore() {
			return Score;
		}
		String Score;
	}

	String 	MalfunctionType;
	String 	TypeMalfunctionClassId;
	String 	TypeMalfunctionClassName;           //保修类型类别名称
	String 	UserId;                          	//被访用户ID
	String 	Priority;
	String 	RequestPosition;
	String 	RequestSection;
	String 	IssuedByUserFirstName;            //安排工单用户名
	String 	IssuedByUserId;            //安排工单用户ID
	String 	IssuedByUserLastName;            //安排工单用户名
	String 	IssuedRemark;
	String 	JniorEngUserId;
	String 	JniorEngUserFirstName;         //资深维修工程师
	String 	JniorEngUserLastName;         //资深维修工程师
	String 	WorkUserId;
	String 	WorkUserFirstName;               //维修人员
	String 	WorkUserLastName;               //维修人员
	int    	LaborCostAmount;                    //工费
	boolean IsCheckPass;                          //是否验证合格
	String 	CheckPassTime;                    //审核合格时间
	String 	CheckPassUserFirstName;           //审核合格名字
	String 	CheckPassUserLastName;           //审核合格名字
	String 	ProcessingTime;                   //开始处理时间
	String 	CompletionTime;                    //完工时间
	String 	AssignmentJuniorEngTime;           //安排给资深维修工程师时间
	String 	AssignmentWorkTime;             //安排给维修时间
	String 	CancelType;
	String 	FollowUpType;
	String 	FollowUpUserId;
	String 	FollowUpResult;
	String 	FollowUpRemark;
	boolean 	InformedTenant;
	String 	InformedTenantRemark;
	String 	FollowUpUserFirstName;
	String 	FollowUpUserLastName;
	String 	SourceType;
	String 	InformedABM;
	String 	InformedBAtt;
	String 	ChargeTime;
	String 	ReviewingTime;
	String 	ScoreDetails;
	String 	ScoreTime;
	String 	CancelTime;
	String 	CancelUserFirstName;
	String 	CancelUserLastName;
	String 	Signature;


	/**
	 * Single score-item fields held directly on the bean, separate from the MalfunctionScore list;
	 * SelectedScore is the only one of the four with a setter.
	 */
	int	MaxScore;	
	String	Name;	
	int	SelectedScore;
	int	ScoreClassId;



	/**
	 * Sets only the number and the two names; ReportRepairId stays null, so getIdStr and
	 * getMalfunctionId return null for such a bean.
	 */
	public MalfunctionBean(String malfunctionNo, String malfunctionTypeName, String malfunctionClassName) {
		ReportRepairNo = malfunctionNo;
		ReportRepairTypeName = malfunctionTypeName;
		ReportRepairClassName = malfunctionClassName;
	}
	/**
	 * Leaves every field at its default; newAdditionInstance relies on it.
	 */
	public MalfunctionBean() {
	}

	/**
	 * Fills the type, class and material names and the remark, and leaves the report number and id
	 * null.
	 */
	public MalfunctionBean(String malfunctionTypeName, String malfunctionClassName, String materialClassName, String remark) {

		ReportRepairTypeName = malfunctionTypeName;
		ReportRepairClassName = malfunctionClassName;
		MaterialClassName = materialClassName;

		Remark = remark;
	}

	/**
	 * Returns the same field as getIdStr.
	 */
	public String getMalfunctionId() {
		return ReportRepairId;
	}

	public String getMalfunctionNo() {
		return ReportRepairNo;
	}

	public String getMalfunctionTypeId() {
		return ReportRepairTypeId;
	}

	public String getMalfunctionTypeName() {
		return ReportRepairTypeName;
	}

	public String getMalfunctionClassId() {
		return ReportRepairClassId;
	}

	public String getMalfunctionClassName() {
		return ReportRepairClassName;
	}

	public String getMaterialClassId() {
		return MaterialClassId;
	}

	public String getMaterialClassName() {
		return MaterialClassName;
	}

	public String getLocation() {
		return Location;
	}

	public String getFirstName() {
		return FirstName;
	}

	public String getLastName() {
		return LastName;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public String getContactNumber() {
		return ContactNumber;
	}


	/**
	 * Joda parsing: null AddTime gives the current time, and an unparsable string throws.
	 */
	public DateTime getAddTime() {
		return new DateTime(AddTime);
	}

	public String getRemark() {
		return Remark;
	}

	public String getCurrentServerTime(){
		return CurrentServerTime;
	}

	public String getBuilding(){return Building;}
	public String getFloor(){return Floor;}
	public String getUnit(){return Unit;}

	public String getPropertyCode(){return PropertyCode;}
	public String getPropertySource(){return PropertySource;}


	/**
	 * Primitive boolean, so an unset flag reads false.
	 */
	public boolean isCheckPass() {
		return IsCheckPass;
	}

	public boolean getInformedTenant() {
		return InformedTenant;
	}

	public String getInformedTenantRemark() {
		return InformedTenantRemark;
	}

	public String getFollowUpUserFirstName() {
		return FollowUpUserFirstName;
	}

	public String getFollowUpUserLastName(){ return FollowUpUserLastName;}
	public String getChargeTime(){return ChargeTime;}


	/**
	 * Parsed like getAddTime, while the similar ScoreTime and ChargeTime getters return raw
	 * strings.
	 */
	public DateTime getCheckPassTime() {
		return new DateTime(CheckPassTime);
	}

	public String getCheckPassUserFirstName() {
		return CheckPassUserFirstName;
	}

	public String getCheckPassUserLastName() {
		return CheckPassUserLastName;
	}

	public String getAssignmentJuniorEngTime(){return AssignmentJuniorEngTime;}
	public String getAssignmentWorkTime(){return AssignmentWorkTime;}

	/**
	 * Each call parses anew; a missing time reads as now rather than null.
	 */
	public DateTime getProcessingTime(){return new DateTime(ProcessingTime);}
	public DateTime getCompletionTime(){return new DateTime(CompletionTime);}
	public DateTime getReviewingTime(){return new DateTime(ReviewingTime);}
	public String getScoreDetails(){return ScoreDetails;}
	public String getScoreTime(){return ScoreTime;}

	public DateTime getCancelTime(){return new DateTime(CancelTime);}
	public String getCancelUserFirstName(){return CancelUserFirstName;}
	public String getCancelUserLastName(){return CancelUserLastName;}
	public String getIssuedByUserFirstName(){return IssuedByUserFirstName;}
	public String getIssuedByUserLastName(){ return IssuedByUserLastName;}
	public String getJniorEngUserId(){return JniorEngUserId;}
	public String getJniorEngUserFirstName(){return JniorEngUserFirstName;}
	public String getJniorEngUserLastName() {
		return JniorEngUserLastName;
	}

	public String getWorkUserFirstName(){return WorkUserFirstName;}
	public String getWorkUserLastName(){return WorkUserLastName;}
	public int getLaborCostAmount(){return LaborCostAmount;}
	/**
	 * MImage is private, so callers outside this class cannot name the element type and should use
	 * getImageUrls to read the URLs.
	 */
	public ArrayList<MImage> getMalfunctionImage(){return ReportRepairImage;}
	/**
	 * These list getters return the field itself, not a copy, so changes a caller makes to the
	 * list show in the bean, and any of them may be null.
	 */
	public ArrayList<MalfunctionLog> getMalfunctionLog(){return MalfunctionLog;}
	public ArrayList<MalfunctionRemark> getMalfunctionRemark(){return MalfunctionRemark;}
	public ArrayList<WorkBill> getWorkBill(){return WorkBill;}
	public ArrayList<MalfunctionMaterial> getMalfunctionMaterial(){return MalfunctionMaterial;}
	public ArrayList<MalfunctionScore> getMalfunctionScore(){return MalfunctionScore;}
	public  String  getMalfunctionType(){return  MalfunctionType;}
	public String getTypeMalfunctionClassId(){return TypeMalfunctionClassId;}
	public String getTypeMalfunctionClassName(){return TypeMalfunctionClassName;}
	public String getUserId(){return UserId;}
	public String getPriority(){return Priority;}
	public String getRequestPosition(){return RequestPosition;}
	public String getRequestSection(){return RequestSection;}
	public String getIssuedByUserId(){return IssuedByUserId;}
	public String getIssuedRemark(){return IssuedRemark;}
	public String getWorkUserId(){return WorkUserId;}
	public String getChargeItem(){return ChargeItem;}
	public BigDecimal getLaborCost(){return LaborCost;}
	public BigDecimal getMaterialCost(){return MaterialCost;}
	public String getFollowUpType(){return FollowUpType;}
	public String getFollowUpUserId(){return FollowUpUserId;}
	public String getFollowUpResult(){return FollowUpResult;}
	public String getFollowUpRemark(){return FollowUpRemark;}
	public String getSourceType(){return SourceType;}
	public String getInformedABM(){return InformedABM;}
	public String getInformedBAtt(){return InformedBAtt;}
	public String getCancelType(){return CancelType;}
	public String getSignature(){return Signature;}

	/**
	 * Together with setContactNumber and setSelectedScore, these are the only setters for report
	 * data on the outer bean.
	 */
	public void setArea(String Area){ this.Area = Area; }
	public void setStatus(String Status){ this.Status = Status; }
	public void setContactNumber(String ContactNumber) {this.ContactNumber = ContactNumber;}


	public String getArea(){return this.Area;}
	public String getStatus(){return this.Status;}


	@Override
	public int getPagination() {
		return mPagination;
	}

	@Override
	public void setPagination(int pagination) {
		mPagination = pagination;
	}

	@Override
	public int getRowNumber() {
		return mRowNumber;
	}

	@Override
	public void setRowNumber(int rowNumber) {
		mRowNumber = rowNumber;
	}

	/**
	 * Uses the server time string as the paging start tag; it is null unless CurrentServerTime was
	 * filled.
	 */
	@Override
	public String getStartTag() {
		return CurrentServerTime;
	}

	/**
	 * The paging id is ReportRepairId, the same value as getMalfunctionId.
	 */
	@Override
	public String getIdStr() {
		return ReportRepairId;
	}

	/**
	 * A marker string specific to this class; MaterialsBean declares its own with a different
	 * suffix.
	 */
	public final static String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Malfunction";

	/**
	 * Returns an empty bean with null strings, zero ints and false flags.
	 */
	public static MalfunctionBean newAdditionInstance() {
		return new MalfunctionBean();
	}
	/**
	 * Builds a new list on each call; a null ReportRepairImage gives an empty list rather than
	 * null.
	 */
	public ArrayList<String> getImageUrls(){
		ArrayList<String> lStrings = new ArrayList<>();
		if (ReportRepairImage != null){
			for (MImage lMImage : ReportRepairImage){
				lStrings.add(lMImage.ImageUrl);
			}
		}
		return lStrings;
	}
	public String getMalfunctionVoice(){
		String lString = null;
		try {
            // Only the first voice entry is read. A null list throws NullPointerException and an
            // empty list throws IndexOutOfBoundsException, and the catch turns both into a null
            // result.
            lString = ReportRepairVoice.get(0).VoiceUrl;
        }catch (Exception e){
            // no voice attached: return null
        }
		return lString;
	}

	public int getScoreClassId() {
		return ScoreClassId;
	}

	public int getMaxScore() {
		return MaxScore;
	}

	public String getName() {
		return Name;
	}

	public int getSelectedScore() {
		return SelectedScore;
	}

	/**
	 * The only setter among the score-item fields.
	 */
	public void setSelectedScore(int selectedScore) {
		this.SelectedScore = selectedScore;
	}
}
