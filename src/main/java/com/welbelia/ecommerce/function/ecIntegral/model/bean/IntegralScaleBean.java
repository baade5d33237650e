/*
 * Serializable value object for one points rule, holding a numeric type plus its content and score
 * as display strings; the scale list presenter also builds one locally.
 */
package com.welbelia.ecommerce.function.ecIntegral.model.bean;

import java.io.Serializable;

public class IntegralScaleBean implements Serializable {

	long IntergralType;
	String Content;
	String Score;

	public long getIntergralType() {
		return IntergralType;
	}

	public void setIntergralType(long integralType) {
		IntergralType = integralType;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getScore() {
		return Score;
	}

	public void setScore(String score) {
		Score = score;
	}

}
