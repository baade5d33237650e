package com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * The course registration information container's toolbar. The self-typed parameter keeps chained setters on this type.
 */
public interface CourseRegisterOtherInfoTitleBarView extends CaBaseTitleBarView<CourseRegisterOtherInfoTitleBarView> {
}
