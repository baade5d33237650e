package com.welbelia.Module.moduleImpl.view.inter;

/**
 * 標記承載模組Fragment的容器（Activity）。各模組的ContainerView接口都繼承它。
 */
public interface CaBaseContainerView {
}
