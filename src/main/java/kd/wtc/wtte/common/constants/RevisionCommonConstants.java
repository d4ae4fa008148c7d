package kd.wtc.wtte.common.constants;

/**
 * @Description 批量调整公用常量；插件与服务共用的缓存键目前都写在各自的调用处
 */
public interface RevisionCommonConstants {
}
