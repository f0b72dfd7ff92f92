package com.drarenor.cross.infrastructure.cache.service;

import org.springframework.stereotype.Component;

/**
 * Cache of full-async requests. FullAsyncRequestGateway takes it but calls nothing on it yet, so
 * it has no members.
 */
@Component
public class FullAsyncRequestCacheMapper {
}
