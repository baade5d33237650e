/*
 * Holds the shared settings of the visitor management feature in one lazily created process-wide
 * instance. getInstance builds it on first use under a class lock, repeating the null check inside
 * the lock so two racing threads create only one object. init must run before the getters are
 * useful: until then getContext, getBgServerOption and getEstate return null and isOwnerSide
 * returns false.
 */
package com.welbelia.fun.visitorregister.visitormanagement;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class VisitorManagementModule
{
  public static VisitorManagementModule getInstance()
  {
    if (sVisitorManagementModule == null)
    {
      synchronized (VisitorManagementModule.class)
      {
        if (sVisitorManagementModule == null)
        {
          sVisitorManagementModule = new VisitorManagementModule();
        }
      }
    }
    return sVisitorManagementModule;
  }

  private static VisitorManagementModule sVisitorManagementModule;

  private ServerOption        mBgServerOption;

  private Context             mContext;

  private EstateInterface mEstate;

  private boolean             mIsOwnerSide;

  // @formatter:off
  public void init(Context pContext, ServerOption pBgServerOption, EstateInterface pEstate,
      boolean pIsOwnerSide)
  {
    // @formatter:on
    mContext = pContext;
    mBgServerOption = pBgServerOption;
    mEstate = pEstate;
    // Calling init again overwrites all four values; nothing here prevents repeat calls.
    mIsOwnerSide = pIsOwnerSide;
  }

  public void destroyAllCache()
  {
    VisitorManagementDataManager.destroyAllCache();
  }

  public Context getContext()
  {
    return mContext;
  }

  public ServerOption getBgServerOption()
  {
    return mBgServerOption;
  }

  /**
   * Read live from BaseAppConfiguration on every call rather than stored by init.
   */
  public Locale getLanguageMode()
  {
    return BaseAppConfiguration.getInstance().getLanguageMode();
  }

  public EstateInterface getEstate()
  {
    return mEstate;
  }

  public boolean isOwnerSide()
  {
    return mIsOwnerSide;
  }

}
