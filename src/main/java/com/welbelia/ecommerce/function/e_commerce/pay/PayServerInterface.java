/*
 * Groups the request descriptors for the payment server calls. Most of them implement
 * HttpRequestable: each returns a fixed method name and builds an array of named RequestArg values
 * from what its constructor stored. The server-time request instead extends UserHttpRequestable,
 * is built from a User, and adds no arguments of its own. Every class returns a null type tag, and
 * each static getInstance factory returns a new object on every call.
 */
package com.welbelia.ecommerce.function.e_commerce.pay;

import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.UserHttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

/**
 * Only a container for the static request classes below; it holds no state.
 */
public class PayServerInterface {
    /**
     * 获取服务器时间
     *
     */	
    public static class getCurrentServerTime extends UserHttpRequestable {

    	private final String mUserToken;

    	/**
    	 * @param user: 用户
    	 * 
    	 */
    	public getCurrentServerTime(User user) {
    		super(user);
    		// The User must be non-null, because its token is read here.
    		mUserToken = user.getUserToken();
    	}

    	@Override
    	public String getMethodName() {
    		return "GetCurrentServerTime";
    	}

    	/**
    	 * {@inheritDoc}
    	 */
    	@Override
    	protected RequestArg[] getInterfaceArgs() {
    		// An empty array, so this request sends no interface arguments of its own.
    		return new RequestArg[]{
    		};
    	}
		@Override
		public String getTypeTag() {
			// Null type tag, as in every request in this file.
			return null;
		}

    }


    /**
     * 获取是否可以支持货到付款.
     *
     */	
    public static class getCanCOD implements HttpRequestable {

    	/**
    	 * The constructor stores these strings as given, with no checks.
    	 */
    	private String UserToken;
    	private String AppMerchantId;
    	private String TradingNumCode;

    	/**
    	 * @param userToken: 用户Token
    	 */
    	public getCanCOD(String userToken,String appMerchantId,String tradingNumCode) {
    		super();

    		UserToken = userToken;
    		AppMerchantId = appMerchantId;
            TradingNumCode = tradingNumCode;
    	}

    	@Override
    	public String getMethodName() {
    		// The remote method name is sent exactly as written.
    		return "CanCOD";
    	}
    	/**
    	 * {@inheritDoc}
    	 */
    	@Override
    	public RequestArg[] getHttpRequestArgs() {
    		// Sent in this order: token, merchant id, then trading number code.
    		return new RequestArg[]{
    				new RequestArg("UserToken", UserToken),
    				new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("TradingNumCode", TradingNumCode),
    		};
    	}
		@Override
		public String getTypeTag() {
			return null;
		}
    	/**
    	 * 初始化方法.
    	 *
    	 * @param userToken: 用户Token
    	 * @return the canCOD
    	 */
        public static HttpRequestable getInstance(String userToken,String appMerchantId,String tradingNumCode) {
            // Returns a new request on each call, not a shared instance.
            return new getCanCOD(userToken,appMerchantId,tradingNumCode);
        }
    }

    /**
     * 获取用户余额充值订单状态
     *
     **/
    public static class getBalanceRechargePaymentOrderState implements HttpRequestable {

    	/**
    	 * TradingNo is sent under a different argument name below.
    	 */
    	private String UserToken;
    	private String TradingNo;

    	/**
    	 * 根据交易订单号查询订单状态.
    	 *
    	 * @param userToken: 用户Token
    	 * @param tradingNo: 订单交易号
    	 */
    	public getBalanceRechargePaymentOrderState(String userToken, String tradingNo) {

    		UserToken = userToken;
    		TradingNo = tradingNo;
    	}


    	@Override
    	public String getMethodName() {
    		return "GetBalanceRechargePaymentOrderState";
    	}

    	/**
    	 * {@inheritDoc}
    	 */
    	@Override
    	public RequestArg[] getHttpRequestArgs() {
    		// The stored TradingNo goes out under the key "OrderNo", not under its field name.
    		return new RequestArg[]{
    				new RequestArg("UserToken", UserToken),
    				new RequestArg("OrderNo", TradingNo),
    		};
    	}

		@Override
		public String getTypeTag() {
			return null;
		}
    	/**
    	 * 初始化方法.
    	 *
    	 * @param userToken: 用户Token
    	 * @param tradingNo: 订单交易号
    	 * @return the balance recharge payment order state request
    	 */
        public static HttpRequestable getInstance(String userToken, String tradingNo) {
            // A new request per call; the javadoc's "single instance" wording does not hold.
            return new getBalanceRechargePaymentOrderState(userToken,  tradingNo);
        }
    }

    /**
     * 查询该笔缴费订单是否已支付
     *
     */	
    public static class getEstatePaymentTradingState implements HttpRequestable {

    	private String UserToken;
    	private String TradingNo;

    	/**
    	 * Instantiates a new gets the estate payment trading state.
    	 *
    	 * @param userToken: 用户Token
    	 */
    	public getEstatePaymentTradingState(String userToken, String orderNo) {
    		super();

    		UserToken = userToken;
    		// The constructor parameter is orderNo, but it is stored and sent as TradingNo.
    		TradingNo = orderNo;
    	}

    	@Override
    	public String getMethodName() {
    		return "GetEstatePaymentTradingState";
    	}
    	/**
    	 * {@inheritDoc}
    	 */
    	@Override
    	public RequestArg[] getHttpRequestArgs() {
    		// Unlike the recharge-state request, the key here is "TradingNo".
    		return new RequestArg[]{
    				new RequestArg("UserToken", UserToken),
    				new RequestArg("TradingNo", TradingNo),
    		};
    	}
		@Override
		public String getTypeTag() {
			return null;
		}
    	/**
    	 * 初始化方法.
    	 *
    	 * @param userToken: 用户Token
    	 * @param orderNo: 订单交易号
    	 * @return the estate payment trading state
    	 */
        public static HttpRequestable getInstance(String userToken, String orderNo) {
            // Builds a new request each time.
            return new getEstatePaymentTradingState(userToken,  orderNo);
        }
    }
    /**
     * 查询支付结果
     */
    public static class getPaidResult implements HttpRequestable{
        private String TradingNumCode;
        public getPaidResult(String tradingNumCode) {
            super();
            TradingNumCode = tradingNumCode;
        }

        @Override
        public String getMethodName() {
            // The method name starts with a lowercase letter, unlike the others in this file, and
            // is sent exactly as written.
            return "paidResult";
        }
        /**
         * {@inheritDoc}
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The trading number code is the only argument.
            return new RequestArg[]{
                    new RequestArg("TradingNumCode", TradingNumCode),
            };
        }
        @Override
        public String getTypeTag() {
            return null;
        }
        /**
         *
         * @param tradingNumCode: 总订单交易号
         */
        public static HttpRequestable getInstance(String tradingNumCode) {
            // Returns a new instance on every call.
            return new getPaidResult(tradingNumCode);
        }
    }


    /**
     * 付款完成之后告知服务器完成支付
     *
     */
	@Deprecated
    public static class finishPay implements HttpRequestable {

        private int PayWay;
        private String TradeNum;
        private String UserToken;
        private String AppMerchantId;
        /**
         * Kept as a boxed Boolean and passed to RequestArg as it is.
         */
        private Boolean IsPaySuccess;

        /**
         * 付款完成之后告知服务器完成支付
         * @param payWay
         * @param tradeNum
         * @param userToken
         * @param appMerchantId
         * @param isPaySuccess
         */
        public finishPay(int payWay, String tradeNum, String userToken, String appMerchantId, Boolean isPaySuccess) {
            super();
            PayWay = payWay;
            TradeNum = tradeNum;
            UserToken = userToken;
            AppMerchantId = appMerchantId;
            IsPaySuccess = isPaySuccess;
        }

        @Override
        public String getMethodName() {
            return "FinishPay";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Argument order differs from the constructor: the trade number comes first and the
            // pay way last.
            return new RequestArg[]{
                    new RequestArg("TradeNum", TradeNum),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("IsPaySuccess", IsPaySuccess),
                    new RequestArg("PayWay", PayWay),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * The factory passes its parameters to the constructor unchanged and in the same order.
         */
        public static HttpRequestable getInstance(int payWay, String tradeNum, String userToken, String appMerchantId, Boolean isPaySuccess) {
            return new finishPay(payWay, tradeNum, userToken, appMerchantId, isPaySuccess);
        }
    }

    /**
     * 询问服务器用户上次操作是否仍在支付处理中
     *
     */	
    public static class isPaying implements HttpRequestable {

        /**
         * Package-private fields, so other classes in this package can read or change them before
         * the request is sent.
         */
        String TradeNum;
    	String UserToken;
        String AppMerchantId;
    	/**
    	 * Instantiates a new checks if is paying.
    	 *
    	 * @param userToken the user token
    	 * @param appMerchantId the app merchant id
    	 * @param tradeNum the trade num
    	 */
    	public isPaying(String userToken, String appMerchantId, String tradeNum) {
    		super();
    		TradeNum = tradeNum;
    		UserToken = userToken;
            AppMerchantId = appMerchantId;
    	}



    	@Override
    	public String getMethodName() {
    		return "IsPaying";
    	}

    	/**
    	 * {@inheritDoc}
    	 */
    	@Override
    	public RequestArg[] getHttpRequestArgs() {
    		// The token goes first here, though the constructor stores the trade number first.
    		return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("TradeNum", TradeNum),
    		};
    	}
		@Override
		public String getTypeTag() {
			return null;
		}
    	/**
    	 * Gets the single instance of isPaying.
    	 *
    	 * @param userToken the user token
    	 * @param appMerchantId the app merchant id
    	 * @param tradeNum the trade num
    	 * @return single instance of isPaying
    	 */
        public static HttpRequestable getInstance(String userToken, String appMerchantId, String tradeNum) {
            // The javadoc speaks of a single instance, but each call builds a new one.
            return new isPaying(userToken, appMerchantId, tradeNum);
        }
    }

    /**
     * 使用余额支付
     *
     */	
    public static class forBalancePay implements HttpRequestable {

    	/** 用户Token */
    	private String UserToken;

        /**
         * Sent second, right after the token.
         */
        private String AppMerchantId;
    	/** 交易单号 */
    	private String TradingNo;
    	/** 实际支付金额 */
    	private String ActualPayment;
        /** 订单类型 */
        private int OrderType;
    	/** 支付密码Hash */
    	private String PayPwdHashedValue;
    	/** 客户端类型 */
    	private int ClientType;
        /**
         * Passed through as given; this class does not look up the address itself.
         */
        private String ClientIp;

    	/**
    	 * Instantiates a new for balance pay.
    	 *
    	 * @param userToken: 用户TOken
    	 * @param tradingNo: 交易单号
    	 * @param actualPayment: 实际支付金额
    	 * @param payPwdHashedValue: 支付密码Hash
    	 * @param clientType: 客户端类型
    	 * @param clientIp: 客户端Ip
    	 */
    	public forBalancePay(String userToken, String appMerchantId, String tradingNo, String actualPayment, int orderType, String payPwdHashedValue, int clientType, String clientIp) {
    		super();

    		UserToken = userToken;
            AppMerchantId = appMerchantId;
    		TradingNo = tradingNo;
    		ActualPayment = actualPayment;
            OrderType = orderType;
    		PayPwdHashedValue = payPwdHashedValue;
    		ClientType = clientType;
    		ClientIp = clientIp;
    	}

    	/**
    	 * {@inheritDoc}
    	 */
    	@Override
    	public String getMethodName() {
    		return "ForBalancePay";
    	}
    	/**
    	 * {@inheritDoc}
    	 */
    	@Override
    	public RequestArg[] getHttpRequestArgs() {
    		// Eight arguments; the amount is a string, while the order type and client type go out
    		// as ints.
    		return new RequestArg[]{
    				new RequestArg("UserToken", UserToken),
                    new RequestArg("AppMerchantId", AppMerchantId),
    				new RequestArg("TradingNo", TradingNo),
    				new RequestArg("ActualPayment", ActualPayment),
                    new RequestArg("OrderType", OrderType),
    				new RequestArg("PayPwdHashedValue", PayPwdHashedValue),
    				new RequestArg("ClientType", ClientType),
    				new RequestArg("ClientIp", ClientIp),
    		};
    	}
		@Override
		public String getTypeTag() {
			return null;
		}
    	/**
    	 * 使用余额支付.
    	 *
    	 * @param userToken: 用户Token
    	 * @param tradingNo: 交易单号
    	 * @param actualPayment: 实际支付金额
    	 * @param payPwdHashedValue: 支付密码Hash
    	 * @param clientType: 客户端类型
    	 * @param clientIp: 客户端Ip
    	 */
        public static HttpRequestable getInstance(String userToken, String appMerchantId, String tradingNo, String actualPayment, int orderType, String payPwdHashedValue, int clientType, String clientIp) {
            // The argument order matches the constructor exactly.
            return new forBalancePay(userToken, appMerchantId, tradingNo,  actualPayment, orderType, payPwdHashedValue, clientType, clientIp);
        }
    }

    /**
     * 使用用户余额支付
     *
     */
    public static class doPaymentWithUserBalance implements HttpRequestable {

    	String UserToken;
    	String TradingNo;
        /** 订单类型 */
        int OrderType;
    	String PayPwdHashedValue;
    	/**
    	 * This request carries the amount as "Amount", where forBalancePay uses "ActualPayment".
    	 */
    	String Amount;
    	int ClientType;
    	String ClientIp;

    	/**
         * 使用用户余额支付
    	 *
    	 * @param userToken: 用户TOken
    	 * @param tradingNo: 交易订单号
    	 * @param payPwdHashedValue: 支付密码Hash
    	 * @param amount: 金额
    	 * @param clientType: 客户端类型
    	 * @param clientIp: 客户端Ip
    	 */
    	public doPaymentWithUserBalance(String userToken, String tradingNo, int orderType, String payPwdHashedValue, String amount, int clientType, String clientIp) {
    		super();

    		UserToken = userToken;
    		TradingNo = tradingNo;
            OrderType = orderType;
    		PayPwdHashedValue = payPwdHashedValue;
    		Amount = amount;
    		ClientType = clientType;
    		ClientIp = clientIp;
    	}


    	@Override
    	public String getMethodName() {
    		return "DoPaymentWithUserBalance";
    	}
    	/**
    	 * {@inheritDoc}
    	 */
    	@Override
    	public RequestArg[] getHttpRequestArgs() {
    		// Seven arguments; unlike forBalancePay there is no AppMerchantId, and the amount is
    		// sent as "Amount".
    		return new RequestArg[]{
    				new RequestArg("UserToken", UserToken),
    				new RequestArg("TradingNo", TradingNo),
                    new RequestArg("OrderType", OrderType),
    				new RequestArg("PayPwdHashedValue", PayPwdHashedValue),
    				new RequestArg("Amount", Amount),
    				new RequestArg("ClientType", ClientType),
    				new RequestArg("ClientIp", ClientIp),
    		};
    	}
		@Override
		public String getTypeTag() {
			return null;
		}
    	/**
    	 * Gets the single instance of doPaymentWithUserBalance.
    	 *
    	 * @param userToken: 用户TOken
    	 * @param tradingNo: 交易订单号
    	 * @param payPwdHashedValue: 支付密码Hash
    	 * @param amount: 金额
    	 * @param clientType: 客户端类型
    	 * @param clientIp: 客户端Ip
    	 * @return single instance of doPaymentWithUserBalance
    	 */
        public static HttpRequestable getInstance(String userToken, String tradingNo, int orderType,String payPwdHashedValue, String amount, int clientType, String clientIp) {
            // Builds a new request with the same parameter order as the constructor.
            return new doPaymentWithUserBalance(userToken, tradingNo, orderType, payPwdHashedValue, amount, clientType, clientIp);
        }
    }

    /**
     * 获取用户余额相关信息
     *
     */
    public static class getBalancePaymentInfo implements HttpRequestable {

        private String UserToken;


        /**
         *
         * @param userToken 用户Token
         */
        public getBalancePaymentInfo(String userToken) {
            super();

            UserToken = userToken;
        }


        @Override
        public String getMethodName() {
            return "GetBalancePaymentInfo";
        }
        /**
         * {@inheritDoc}
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The token is the only argument.
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
            };
        }
        @Override
        public String getTypeTag() {
            return null;
        }
        /**
         *
         * @param userToken 用户Token
         */
        public static HttpRequestable getInstance(String userToken) {
            // Returns a new request on each call.
            return new getBalancePaymentInfo(userToken);
        }
    }
    
}
