/*
 * Registers and unregisters a product's services. Both entry points resolve the product from the
 * request host and reject unknown or client-only products. They then handle each named service
 * while holding a lock keyed by the product id under the REG_SERVICE namespace, so both paths use
 * the same lock key for a given product. Registration first screens names against a pattern,
 * registers the names that pass one by one, and after unlocking pushes the newly registered
 * services to the MDC gateway and runs a duplicate check. Each call answers with the names that
 * succeeded and failed, plus a state code.
 */
package com.drarenor.cross.app.command;

import com.drarenor.cross.app.convertor.ServiceBOConvertor;
import com.drarenor.cross.app.dto.request.SrvRegisterRequest;
import com.drarenor.cross.app.dto.response.SrvRegisterResponse;
import com.drarenor.cross.domain.bo.ProductBO;
import com.drarenor.cross.domain.bo.entity.ProductEntity;
import com.drarenor.cross.domain.bo.entity.ServiceEntity;
import com.drarenor.cross.domain.common.LockNamespaceEnum;
import com.drarenor.cross.domain.exception.BaseException;
import com.drarenor.cross.domain.exception.ClientOnlyProductCannotBeModifiedException;
import com.drarenor.cross.domain.exception.ProductNotFoundException;
import com.drarenor.cross.domain.gateway.ILockGateway;
import com.drarenor.cross.domain.gateway.ISyncMdcGateway;
import com.drarenor.cross.domain.service.IProductService;
import com.drarenor.cross.domain.service.ISrvService;
import com.drarenor.cross.domain.state.StateEnum;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

@Component
public class SrvRegisterCmd {
    private static final Log log = LogFactory.getLog(SrvRegisterCmd.class);

    /**
     * 服务名称正则匹配；命名格式：ServiceName[;Version][;ServiceDesc]
     */
    private String SRV_NAME_REGEX = "^[a-zA-Z0-9_\\-,\\./]{1,100}($|;([a-zA-Z0-9._-]{1,20}$)|;(|[a-zA-Z0-9._-]{1,20});([\\-\u4E00-\u9FA5_a-zA-Z0-9]{1,100}$))";
    /**
     * 服务名称检查错误时的格式
     */
    private String SRV_NAME_ERR_FORMAT = "Service register info is invalid. [%s]";

    private final IProductService productService;
    private final ISrvService srvService;
    private final ISyncMdcGateway syncMdcGateway;
    private final ILockGateway lockGateway;

    public SrvRegisterCmd(IProductService productService, ISrvService srvService,
                          ISyncMdcGateway syncMdcGateway, ILockGateway lockGateway) {
        this.productService = productService;
        this.srvService = srvService;
        this.syncMdcGateway = syncMdcGateway;
        this.lockGateway = lockGateway;
    }

    /**
     * 根据 request body中的产品信息 和 服务列表中的列表描述信息 注册服务
     *
     * @param request 注册服务 request body
     * @return 注册服务结果
     * @throws BaseException 产品不存在 or 专属于此预整合平台的产品无法修改配置
     */
    public SrvRegisterResponse registerSrv(SrvRegisterRequest request) throws BaseException {
        SrvRegisterRequest.Host host = request.getHost();
        // 限制 clientOnly为false才可注册服务
        ProductEntity product = productService.findProduct(host.getUid(), host.getProd(), host.getIp(), host.getId());
        // A missing product aborts before any name is checked or any lock is taken.
        if (null == product) {
            throw new ProductNotFoundException();
        }
        // BooleanUtils.isTrue treats a null clientOnly as false, so only an explicit TRUE blocks
        // the change.
        if (BooleanUtils.isTrue(product.getClientOnly())) {
            throw new ClientOnlyProductCannotBeModifiedException();
        }
        // Collects every rejected name, both those that fail the pattern and those the service
        // layer refuses, so the response reports both kinds in one list.
        List<String> regFailSrvs = new ArrayList<>();
        List<String> successSrvs = new ArrayList<>();

        // Holds the names that pass SRV_NAME_REGEX, which String.matches applies to the whole
        // name: 1 to 100 letters, digits, '_', '-', ',', '.' or '/', then optionally ';version' (1
        // to 20 of letters, digits, '.', '_', '-') or ';[version];description'. For example
        // 'order.query', 'order.query;1.0' and 'order.query;;desc' pass, while 'order query' fails
        // on the space.
        List<String> srvs = new ArrayList<>();
        // 利用正则表达式检查服务名称
        request.getService().getSrvname().forEach(srvName -> {
            //服务命名规则
            if (!srvName.matches(SRV_NAME_REGEX)) {
                log.error(String.format(SRV_NAME_ERR_FORMAT, srvName));
                regFailSrvs.add(srvName);
            } else {
                srvs.add(srvName);
            }
        });
        // 没有任何服务名称通过检查
        if (CollectionUtils.isEmpty(srvs)) {
            // When no name passes, including an empty name list, the call returns before locking,
            // with a null success list and the rejected names as failures.
            return new SrvRegisterResponse(new SrvRegisterResponse.Result(null, regFailSrvs),
                    StateEnum.REG_SRV_ONE_MORE_FAILED);
        }


        // 校验服务名称无误后注册
        log.info("开始执行注册服务");
        // 完整性（事务）校验
        this.lockGateway.tryLock(LockNamespaceEnum.REG_SERVICE, product.getId().toString(),
                100);

        log.info("开始执行注册服务-加锁成功");
        // 存储本次成功注册的 服务信息
        List<ServiceEntity> successSrvBOS = new ArrayList<>();
        // The lock is taken before this try, so any exception from conversion or regService still
        // reaches the unlock, and the remaining names are skipped.
        try {
            srvs.forEach(one -> {
                // 注册单个 服务信息
                ServiceEntity srvBO = ServiceBOConvertor.convertToServiceBO(product, one);
                // A false return counts as a failure for that name only, and the loop moves on to
                // the next name.
                boolean success = this.srvService.regService(product, srvBO);
                if (success) {
                    successSrvs.add(one);
                    successSrvBOS.add(srvBO);
                } else {
                    regFailSrvs.add(one);
                }

            });
        } finally {
            // The lock is released here, before the MDC sync and the duplicate check, so those
            // steps run outside it.
            lockGateway.unlock(LockNamespaceEnum.REG_SERVICE, product.getId().toString());
        }

        // Skipped when nothing was registered, so a batch in which every name is refused touches
        // neither the MDC gateway nor the duplicate check.
        if (!successSrvBOS.isEmpty()) {
            // 同步mdc 服务信息
            ProductBO tProductBO = new ProductBO(product, successSrvBOS);
            log.info("开始执行注册服务-同步MDC");
            this.syncMdcGateway.addProduct(tProductBO);

            log.info("开始执行注册服务-检查重复");
            // 检查是否有重复服务
            this.srvService.checkDuplicate(successSrvBOS);
            log.info("开始执行注册服务-检查重复结束");

        }

        // 结果返回
        if (CollectionUtils.isNotEmpty(regFailSrvs)) {
            // Names ['a', 'b c'], where 'a' registers, give success ['a'] and failure ['b c'].
            return new SrvRegisterResponse(new SrvRegisterResponse.Result(successSrvs, regFailSrvs),
                    StateEnum.REG_SRV_ONE_MORE_FAILED);
        }

        return new SrvRegisterResponse(new SrvRegisterResponse.Result(successSrvs, null),
                StateEnum.REGSRV_REGED);
    }

    /**
     * 根据 request body中的产品信息 和 服务列表中的列表描述信息 注销服务
     *
     * @param request unRegRequest
     * @return unRegSrv res
     * @throws BaseException 产品不存在 or 专属于此预整合平台的产品无法修改配置
     */
    public SrvRegisterResponse unRegisterSrv(SrvRegisterRequest request) throws BaseException {

        SrvRegisterRequest.Host host = request.getHost();
        // Unlike registration, names are not checked against the pattern. Each name is passed to
        // the service layer exactly as given.
        ProductEntity product = productService.findProduct(host.getUid(), host.getProd(), host.getIp(), host.getId());
        // 查不到product
        if (null == product) {
            throw new ProductNotFoundException();
        }
        // 专属产品
        if (BooleanUtils.isTrue(product.getClientOnly())) {
            throw new ClientOnlyProductCannotBeModifiedException();
        }
        List<String> regFailSrvs = new ArrayList<>();
        List<String> successSrvs = new ArrayList<>();

        // Here the lock is acquired inside the try, so the finally unlocks even if tryLock itself
        // throws.
        try {
            // 完整性校验（事务）
            this.lockGateway.tryLock(LockNamespaceEnum.REG_SERVICE, product.getId()
                    .toString(), 100);

            // 逐个注销服务
            request.getService().getSrvname().forEach((srvName) -> {
                boolean success = this.srvService.unRegisterSrv(product, srvName);
                if (success) {
                    successSrvs.add(srvName);
                } else {
                    regFailSrvs.add(srvName);
                }
            });

            // 同步mdc 服务信息
            if (CollectionUtils.isNotEmpty(successSrvs)) {
                // Runs while the lock is still held, and only when at least one name was
                // unregistered.
                this.syncMdcGateway.addFailFlag();
            }

        } finally {
            lockGateway.unlock(LockNamespaceEnum.REG_SERVICE, product.getId().toString());
        }
        // An empty name list leaves both lists empty, so the call returns REGSRV_REGED with an
        // empty success list.
        if (CollectionUtils.isNotEmpty(regFailSrvs)) {
            return new SrvRegisterResponse(new SrvRegisterResponse.Result(successSrvs, regFailSrvs),
                    StateEnum.REG_SRV_ONE_MORE_FAILED);
        }

        return new SrvRegisterResponse(new SrvRegisterResponse.Result(successSrvs, null),
                StateEnum.REGSRV_REGED);
    }
}
