/*
 * Defines the four state codes for matters and items and maps a code to one of four values
 * supplied by the caller.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean;

public class FulState {

	public static final int INT_STATE_PROCESSING = 1;
	public static final int INT_STATE_COMPLETED = 2;
	public static final int INT_STATE_SUBMITTING = 3;
	public static final int INT_STATE_UNSUBMIT = 4;

	/**
	 * Arguments follow the order unsubmit, submitting, processing, completed, not the order of the
	 * numeric codes; any unknown code takes the processing value. Example: state 4 returns
	 * objInStateUnsubmit.
	 */
	public static <T>T chooseObj8State(int state, T objInStateUnsubmit, T
			objInStateSubmitting, T objInStateProcessing, T objInStateCompleted) {
		T lT;
		switch (state) {
			case FulState.INT_STATE_COMPLETED:
				lT = objInStateCompleted;
				break;
			case FulState.INT_STATE_UNSUBMIT:
				lT = objInStateUnsubmit;
				break;
			case FulState.INT_STATE_SUBMITTING:
				lT = objInStateSubmitting;
				break;
			case FulState.INT_STATE_PROCESSING:
			default:
				lT = objInStateProcessing;
				break;
		}

		return lT;
	}
}
