package com.drarenor.cross.domain.common;

/**
 * bean name constant interface.
 *
 */
public interface BeanNameConstant {
	
	/**
	 * The name must match the name under which the thread pool bean is registered wherever it is
	 * looked up.
	 */
	String LOG_HANDLER_THREAD_POOL = "logHandler.threadPool";
	
}
