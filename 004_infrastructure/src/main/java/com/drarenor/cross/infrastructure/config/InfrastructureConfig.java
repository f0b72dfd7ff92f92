/*
 * Registers the HTTP and SaaS clients, a transaction manager named espTransactionManager over the
 * DataSource, a MyBatis-Plus interceptor that paginates in MariaDB dialect, and the log thread
 * pool; @MapperScan turns the interfaces of the database.mapper package into beans. The SaaS
 * client takes EspRedisService only to be built after it, and the log pool bean also wires
 * LogUtil.
 */
package com.drarenor.cross.infrastructure.config;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.drarenor.cross.domain.common.BeanNameConstant;
import com.drarenor.cross.domain.gateway.ILogGateway;
import com.drarenor.cross.domain.parameter.SaasParameter;
import com.drarenor.cross.domain.utils.LogUtil;
import com.drarenor.cross.infrastructure.cache.service.EspRedisService;
import com.drarenor.http.client.DWHttpClient;
import com.drarenor.queue.saas.SaasClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.sql.DataSource;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

/**
 * The beans the gateways use and nothing else registers.
 */
@Configuration
@MapperScan("com.drarenor.cross.infrastructure.database.mapper")
public class InfrastructureConfig {

    @Bean
    public DWHttpClient dwHttpClient() {
        return new DWHttpClient();
    }

    /**
     * Built after EspRedisService, whose start loads SaasParameter.
     */
    @Bean
    public SaasClient saasClient(EspRedisService espRedisService) {
        // SAAS_URL is read once, here, so a value set after this bean is created never reaches the
        // client.
        return new SaasClient(SaasParameter.SAAS_URL);
    }

    @Bean("espTransactionManager")
    public DataSourceTransactionManager espTransactionManager(DataSource dataSource) {
        return new DataSourceTransactionManager(dataSource);
    }

    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor tInterceptor = new MybatisPlusInterceptor();
        // Page queries get their count and limit clauses in MariaDB syntax.
        tInterceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MARIADB));
        return tInterceptor;
    }

    /**
     * The pool the log utilities write on; handed to them with the log gateway.
     */
    @Bean(name = BeanNameConstant.LOG_HANDLER_THREAD_POOL, destroyMethod = "shutdown")
    public ExecutorService logHandlerThreadPool(ILogGateway logGateway) {
        // Four threads; further tasks wait in the pool's unbounded queue, and shutdown on destroy
        // finishes queued tasks but takes no new ones.
        ExecutorService tPool = Executors.newFixedThreadPool(4);
        LogUtil.setDependencies(tPool, logGateway);
        return tPool;
    }
}
