package com.welbelia.ecommerce.function.addressManager.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * <p>
 * 地址操作(设为默认/删除)对应View. The operations only need the dialog, toast and user
 * authority calls of the page.
 * </p>
 */
public interface AddressOperatorView extends BaseView,
        UserBadAuthorityView<UserInterface> {
}
