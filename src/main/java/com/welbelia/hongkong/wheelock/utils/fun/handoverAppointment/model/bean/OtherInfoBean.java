/*
 * Serializable holder for one text value, the bean that the other-info request delivers.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import java.io.Serializable;

public class OtherInfoBean implements Serializable{
  String Content;

  public String getContent() {
    return Content;
  }

  public void setContent(String content) {
    Content = content;
  }
}
