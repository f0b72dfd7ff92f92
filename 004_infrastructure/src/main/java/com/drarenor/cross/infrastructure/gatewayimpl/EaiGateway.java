/*
 * Persists EAI records with their tenant bindings, products and per-product services, and mirrors
 * them into product and service caches. addEai and updateEai both end in addEaiChild, which
 * inserts the child rows and pushes the EAI, its tenant list and its products into the caches.
 * updateEai and deleteEai first call deleteEaiChild to remove every child row. Reads either hit
 * the database directly or try the product cache first, mapping a tenant to an EAI uid and then
 * the uid to the EAI. addEai, updateEai and deleteEai run in an espTransactionManager transaction;
 * updateEaiStatus is not annotated.
 */
package com.drarenor.cross.infrastructure.gatewayimpl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarenor.cross.domain.bo.EaiBO;
import com.drarenor.cross.domain.bo.ProductBO;
import com.drarenor.cross.domain.bo.entity.EaiEntity;
import com.drarenor.cross.domain.bo.entity.EaiTenantEntity;
import com.drarenor.cross.domain.gateway.IEaiGateway;
import com.drarenor.cross.domain.state.StateEnum;
import com.drarenor.cross.infrastructure.cache.service.ProductInfoCacheService;
import com.drarenor.cross.infrastructure.cache.service.ServiceInfoCacheService;
import com.drarenor.cross.infrastructure.convertor.EaiConvertor;
import com.drarenor.cross.infrastructure.convertor.ProductConvertor;
import com.drarenor.cross.infrastructure.convertor.ServiceConvertor;
import com.drarenor.cross.infrastructure.database.entity.EaiTenantMappingPO;
import com.drarenor.cross.infrastructure.database.entity.UnionEAIPO;
import com.drarenor.cross.infrastructure.database.entity.UnionProductPO;
import com.drarenor.cross.infrastructure.database.entity.UnionServicePO;
import com.drarenor.cross.infrastructure.database.mapper.EaiTenantMappingMapper;
import com.drarenor.cross.infrastructure.database.mapper.UnionEaiMapper;
import com.drarenor.cross.infrastructure.database.mapper.UnionProductMapper;
import com.drarenor.cross.infrastructure.database.mapper.UnionServiceMapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class EaiGateway implements IEaiGateway {

    private final UnionEaiMapper unionEaiMapper;

    private final EaiTenantMappingMapper eaiTenantMappingMapper;

    private final UnionProductMapper unionProductMapper;

    private final UnionServiceMapper unionServiceMapper;

    private final ProductInfoCacheService productInfoCacheService;

    private final ServiceInfoCacheService serviceInfoCacheService;

    public EaiGateway(UnionEaiMapper unionEaiMapper, EaiTenantMappingMapper eaiTenantMappingMapper, UnionProductMapper unionProductMapper, UnionServiceMapper unionServiceMapper, ProductInfoCacheService productInfoCacheService, ServiceInfoCacheService serviceInfoCacheService) {
        this.unionEaiMapper = unionEaiMapper;
        this.eaiTenantMappingMapper = eaiTenantMappingMapper;
        this.unionProductMapper = unionProductMapper;
        this.unionServiceMapper = unionServiceMapper;
        this.productInfoCacheService = productInfoCacheService;
        this.serviceInfoCacheService = serviceInfoCacheService;
    }

    @Override
    public EaiEntity queryEai(String eaiUid) {
        UnionEAIPO po = unionEaiMapper.selectOne(Wrappers.<UnionEAIPO>lambdaQuery().eq(UnionEAIPO::getUid, eaiUid));
        return EaiConvertor.convertToBO(po);
    }

    @Override
    public EaiEntity queryEai(Long id) {
        UnionEAIPO po = unionEaiMapper.selectById(id);
        return EaiConvertor.convertToBO(po);
    }

    public EaiBO queryEaiWithUnionProductByTenantId(String tenantId) {
        //查看租户与EAI、租户关联表，获取EAI编号(一个租户只会绑定一个EAI)
        List<EaiTenantMappingPO> tTenantMappingPOList = eaiTenantMappingMapper.selectList(Wrappers.<EaiTenantMappingPO>lambdaQuery()
                .eq(EaiTenantMappingPO::getTenantId, tenantId));
        // Only the first mapping row is used, relying on one EAI per tenant; returns null when the
        // tenant has no mapping or its EAI row is missing.
        if(CollectionUtils.isNotEmpty(tTenantMappingPOList)) {
            UnionEAIPO tUnionEAIPO = unionEaiMapper.selectOne(Wrappers.<UnionEAIPO>lambdaQuery()
                    .eq(UnionEAIPO::getUid, tTenantMappingPOList.get(0).getEaiUid()));
            if(tUnionEAIPO != null) {
                //查找eai有关联的产品
                List<UnionProductPO> tUnionProductPOList = unionProductMapper.selectList(Wrappers.<UnionProductPO>lambdaQuery()
                        .eq(UnionProductPO::getEaiId, tUnionEAIPO.getId()));
                //构造EaiBO
                EaiEntity eaiEntity = EaiConvertor.convertToBO(tUnionEAIPO);
                List<ProductBO> products = tUnionProductPOList.stream().map(ProductConvertor::convertToBO)
                        .collect(Collectors.toList());
                // Tenants are left null in the returned EaiBO; only the EAI and its products are
                // filled.
                return new EaiBO(eaiEntity, null, products);
            }
        }
        return null;
    }

    @Transactional(value = "espTransactionManager")
    public void addEai(EaiBO eaiBO) {
        //将eai信息插入eai表
        UnionEAIPO eaiPO = EaiConvertor.convertToPO(eaiBO.getEai());
        Date now = new Date();
        eaiPO.setBuildTime(now);
        eaiPO.setLastUpdateResult(StateEnum.REGEAI_REGED.getCode());
        eaiPO.setLastUpdateTime(now);
        eaiPO.setIsvalid(true);
        // The insert fills eaiPO's generated id. It is copied back to the entity before
        // addEaiChild because child products take their eaiId from the entity, not from eaiPO.
        unionEaiMapper.insert(eaiPO);
        // 将ID赋值回EaiBO对象
        eaiBO.getEai().setId(eaiPO.getId());
        //以上传的EAI业务实体传递数据库
        addEaiChild(eaiPO, eaiBO);
    }

    @Transactional(value = "espTransactionManager")
    public void updateEai(EaiBO eaiBO) {
        //以现有传入EAI业务实体更新数据库
        EaiEntity eaiEntity = eaiBO.getEai();

        //检索当前已存在关联的租户，做差删除缓存租户
        List<EaiTenantMappingPO> eaiTenantMappings = eaiTenantMappingMapper.selectList(Wrappers.<EaiTenantMappingPO>lambdaQuery()
                .eq(EaiTenantMappingPO::getEaiUid, eaiEntity.getUid()));
        // Tenants bound in the database but absent from the new list are dropped from the cache:
        // existing A and B with requested B and C give [A]. The mappings are read before
        // deleteEaiChild removes those rows, so the diff still sees them.
        List<String> deleteTenantIds = eaiTenantMappings.stream().map(EaiTenantMappingPO::getTenantId).filter(one -> {
            for (EaiTenantEntity eaiTenantEntity : eaiBO.getTenants()) {
                if (StringUtils.equals(one, eaiTenantEntity.getTenantId())) return false;
            }
            return true;
        }).collect(Collectors.toList());
        // All child rows are removed and then rebuilt by addEaiChild, so tenant mappings, products
        // and services get new ids on every update instead of being edited in place.
        deleteEaiChild(eaiBO.getEai());
        productInfoCacheService.deleteEaiTenants(eaiEntity.getUid(), deleteTenantIds);
        UnionEAIPO eaiPO = EaiConvertor.convertToPO(eaiBO.getEai());
        eaiPO.setLastUpdateTime(new Date());
        eaiPO.setLastUpdateResult(StateEnum.REGEAI_UPDED.getCode());
        // The row is rebuilt from the entity, so the entity's id must already be set; buildTime
        // and isvalid are not assigned here.
        unionEaiMapper.updateById(eaiPO);
        addEaiChild(eaiPO, eaiBO);
    }

    public void updateEaiStatus(Long id, StateEnum stateEnum) {
        // Only the id, update time and status are set on this fresh PO; its other fields stay
        // null.
        UnionEAIPO eaiPO = new UnionEAIPO();
        eaiPO.setId(id);
        eaiPO.setLastUpdateTime(new Date());
        eaiPO.setLastUpdateResult(stateEnum.getCode());
        unionEaiMapper.updateById(eaiPO);

    }

    @Transactional(value = "espTransactionManager")
    public void deleteEai(EaiEntity eaiBO) {
        //将eai相关联的租户全部解绑
        List<EaiTenantMappingPO> eaiTenantMappings = eaiTenantMappingMapper.selectList(Wrappers.<EaiTenantMappingPO>lambdaQuery()
                .eq(EaiTenantMappingPO::getEaiUid, eaiBO.getUid()));
        // Tenant ids are read before deleteEaiChild deletes the mapping rows, since the query
        // would find none afterwards.
        List<String> tenantIds = eaiTenantMappings.stream().map(EaiTenantMappingPO::getTenantId).collect(Collectors.toList());
        productInfoCacheService.deleteEaiInfo(eaiBO.getUid(), tenantIds);

        // deleteEaiChild returns the products as they were before deletion, and that list is the
        // only remaining source of their uids for clearing the service cache.
        List<UnionProductPO> prods = deleteEaiChild(eaiBO);
        //将EAI本身删除
        unionEaiMapper.deleteById(eaiBO.getId());
        if(CollectionUtils.isNotEmpty(prods)) {
            List<String> prodUids = prods.stream().map(UnionProductPO::getUid).collect(Collectors.toList());
            serviceInfoCacheService.deleteUnionService(eaiBO.getUid(), prodUids);
        }
    }

    private List<UnionProductPO> deleteEaiChild(EaiEntity eaiBO) {
        // Products are selected before anything is deleted: the loop below needs their ids to
        // delete their services, and deleteEai needs them after the product rows are gone. Both
        // the entity's uid and its id are used, because mappings are keyed by uid and products by
        // id.
        List<UnionProductPO> productPOS = unionProductMapper.selectList(Wrappers.<UnionProductPO>lambdaQuery().eq(UnionProductPO::getEaiId, eaiBO.getId()));
        eaiTenantMappingMapper.delete(Wrappers.<EaiTenantMappingPO>lambdaQuery()
                .eq(EaiTenantMappingPO::getEaiUid, eaiBO.getUid()));
        //将Eai相关服务接口如产品一切删除(包括产品本身)
        productPOS.forEach(one ->
                unionServiceMapper.delete(Wrappers.<UnionServicePO>lambdaQuery().eq(UnionServicePO::getUnionProductId, one.getId()))
        );
        unionProductMapper.delete(Wrappers.<UnionProductPO>lambdaQuery()
                .eq(UnionProductPO::getEaiId, eaiBO.getId()));
        return productPOS;
    }

    private void addEaiChild(UnionEAIPO eaiPO, EaiBO eaiBO) {

        Date now = new Date();
        EaiEntity eaiEntity = eaiBO.getEai();

        List<String> tenants = new ArrayList<>();
        eaiBO.getTenants().forEach(tenantMappingBO -> {
            EaiTenantMappingPO tEaiTenantMapping = new EaiTenantMappingPO();
            tEaiTenantMapping.setEaiUid(eaiEntity.getUid());
            tEaiTenantMapping.setTenantId(tenantMappingBO.getTenantId());
            tEaiTenantMapping.setBuildTime(now);
            eaiTenantMappingMapper.insert(tEaiTenantMapping);
            // The generated mapping id is copied to the tenant entity; products and services below
            // get the same treatment, so the caller's EaiBO ends up holding the database ids.
            tenantMappingBO.setId(tEaiTenantMapping.getId());

            tenants.add(tenantMappingBO.getTenantId());
        });

        List<Pair<UnionProductPO, List<UnionServicePO>>> prodServices = new ArrayList<>();
        List<UnionProductPO> prods = new ArrayList<>();
        eaiBO.getProducts().forEach(productBO -> {
            UnionProductPO productPO = ProductConvertor.convertToUnionProductPO(productBO.getProduct());
            productPO.setIsvalid(true);
            productPO.setBuildTime(now);
            // Uses the entity's id, not eaiPO's, so the entity must carry the EAI id before this
            // call.
            productPO.setEaiId(eaiEntity.getId());
            unionProductMapper.insert(productPO);
            productBO.getProduct().setId(productPO.getId());

            prods.add(productPO);

            List<UnionServicePO> srvPOs = new ArrayList<>();
            //当前产品下已注册的服务
            Set<String> tRegisteredService = new HashSet<>();
            if (CollectionUtils.isNotEmpty(productBO.getServices())) {
                productBO.getServices().forEach(srv -> {
                    UnionServicePO srvPO = ServiceConvertor.convertToUnionServicePO(srv);
                    // Services are deduplicated by name within one product: the first occurrence
                    // is inserted, and later ones with the same name are skipped and get no id.
                    // The set is created per product, so the same name under two products is
                    // inserted twice.
                    if(!tRegisteredService.contains(srvPO.getName())){
                        srvPO.setUnionProductId(productPO.getId());
                        srvPO.setBuildTime(now);
                        unionServiceMapper.insert(srvPO);
                        srv.setId(srvPO.getId());

                        srvPOs.add(srvPO);
                        tRegisteredService.add(srvPO.getName());
                    }
                });
            }
            // Each product is paired with only the services actually inserted, even when that list
            // is empty, so the service cache receives every product.
            prodServices.add(Pair.of(productPO, srvPOs));
        });

        // The caches are written after every insert, so the cached rows carry their generated ids.
        productInfoCacheService.addEaiInfo(eaiPO, tenants, prods);
        serviceInfoCacheService.addUnionService(eaiPO.getUid(), prodServices);
    }

    public EaiEntity getEaiInCache(String eaiUid) {
        // A cache miss returns null without falling back to the database.
        UnionEAIPO tUnionEAIPO = productInfoCacheService.getUnionEai(eaiUid);
        if (tUnionEAIPO != null) {
            return EaiConvertor.convertToBO(tUnionEAIPO);
        } else {
            return null;
        }
    }

    public void saveEaiCache(EaiEntity eaiEntity) {
        // Caches only the EAI record itself, without tenants or products.
        productInfoCacheService.addEaiInfo(EaiConvertor.convertToPO(eaiEntity));
    }

    public void saveEaiCache(EaiBO eaiBO, String tenantId) {
        // Caches the EAI under this single tenant, with products converted from the BO; services
        // are not cached here.
        UnionEAIPO tUnionEAIPO = EaiConvertor.convertToPO(eaiBO.getEai());
        List<String> tTenantIdList = new ArrayList<>();
        tTenantIdList.add(tenantId);
        List<UnionProductPO> tUnionProductPOList = eaiBO.getProducts().stream()
                .map(productBO -> ProductConvertor.convertToUnionProductPO(productBO.getProduct()))
                .collect(Collectors.toList());
        productInfoCacheService.addEaiInfo(tUnionEAIPO, tTenantIdList, tUnionProductPOList);
    }

    public EaiEntity getEaiInCacheByTenantId(String tenantId) {
        // Two cache lookups, tenant to EAI uid and then uid to EAI; a miss at either step gives
        // null.
        String tEaiUid = productInfoCacheService.getEaiUidByTenantId(tenantId);
        if (tEaiUid != null) {
            UnionEAIPO tUnionEAIPO = productInfoCacheService.getUnionEai(tEaiUid);
            if (tUnionEAIPO != null) {
                return EaiConvertor.convertToBO(tUnionEAIPO);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public EaiEntity getEaiByTenantId(String tenantId) {
        // Cache first, then the database using the first mapping row; a database hit is returned
        // but not written back to the cache.
        EaiEntity eaiEntity = getEaiInCacheByTenantId(tenantId);
        if (eaiEntity != null) return eaiEntity;

        List<EaiTenantMappingPO> tTenantMappingPOList = eaiTenantMappingMapper.selectList(Wrappers.<EaiTenantMappingPO>lambdaQuery()
                .eq(EaiTenantMappingPO::getTenantId, tenantId));
        if(CollectionUtils.isNotEmpty(tTenantMappingPOList)){
            UnionEAIPO tUnionEAIPO = unionEaiMapper.selectOne(Wrappers.<UnionEAIPO>lambdaQuery()
                    .eq(UnionEAIPO::getUid, tTenantMappingPOList.get(0).getEaiUid()));
            //构造EaiEntity
            return EaiConvertor.convertToBO(tUnionEAIPO);
        }
        return null;
    }

    public List<EaiTenantEntity> queryOtherEaiTenantByTenantIds(List<String> tenantIds, String eaiUid) {
        // Returns null rather than an empty list both for empty input and when no rows match.
        if(CollectionUtils.isEmpty(tenantIds)) return null;

        // The ne condition applies only when eaiUid is not blank. A blank uid therefore returns
        // these tenants' mappings under every EAI, while a given uid returns only those bound to
        // other EAIs.
        List<EaiTenantMappingPO> poList = eaiTenantMappingMapper.selectList(Wrappers.<EaiTenantMappingPO>lambdaQuery()
                .in(EaiTenantMappingPO::getTenantId, tenantIds)
                .ne(StringUtils.isNotBlank(eaiUid), EaiTenantMappingPO::getEaiUid, eaiUid));

        if(CollectionUtils.isEmpty(poList)) return null;
        return poList.stream()
                .map(one -> new EaiTenantEntity(one.getTenantId(), one.getId(), one.getEaiUid()))
                .collect(Collectors.toList());
    }
}
