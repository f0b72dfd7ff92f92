/*
 * Supplies four header-name lists, split into service versus callback and agile versus standard.
 */
package com.drarenor.cross.domain.service;

import java.util.List;

/**
 * 过滤掉http headers
 */
public interface IFilterHeaderService {

	List<String> getServiceHeaderList();

	List<String> getCallbackHeaderList();

	List<String> getBlockAgileHeader();

	List<String> getBlockStandardHeader();

}
