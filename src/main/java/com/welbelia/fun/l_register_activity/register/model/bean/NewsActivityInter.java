package com.welbelia.fun.l_register_activity.register.model.bean;

import com.welbelia.Module.bean.UserInterface;

/**
 * The logged-in user as the activity registration module keeps it (ActivityRegisterModule.setUser):
 * every request of the module sends its token.
 */
public interface NewsActivityInter extends UserInterface {
}
