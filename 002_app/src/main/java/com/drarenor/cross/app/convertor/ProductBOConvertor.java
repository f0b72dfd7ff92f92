/*
 * Converts between product request and response DTOs and ProductEntity. The three
 * convertToProductBO overloads build entities from a product registration request, a
 * product-with-services registration request and a product lookup request. The remaining methods
 * turn entities, singly or in lists, into the DTO shapes used for EAI registration, product
 * listing, union listing and product queries. Shared field copying sits in two private fill
 * helpers, and each list variant maps every element through its single-entity variant.
 */
package com.drarenor.cross.app.convertor;

import com.drarenor.cross.app.dto.ProductDTO;
import com.drarenor.cross.app.dto.UnionProductDTO;
import com.drarenor.cross.app.dto.request.GetProdRequest;
import com.drarenor.cross.app.dto.request.ProductRegisterRequest;
import com.drarenor.cross.app.dto.request.ProductSrvRegisterRequest;
import com.drarenor.cross.app.dto.response.EaiRegisterResponse;
import com.drarenor.cross.app.dto.response.GetProdResponse;
import com.drarenor.cross.domain.bo.entity.ProductEntity;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class ProductBOConvertor {

    ////////////////////// convert to Domain //////////////////////
    public static ProductEntity convertToProductBO(ProductRegisterRequest request) {
        ProductRegisterRequest.Host host = request.getHost();
        ProductEntity productBO = new ProductEntity();
        productBO.setUid(host.getUid());
        productBO.setName(host.getProd());
        productBO.setApid(host.getId());
        productBO.setTimezone(host.getTimezone());
        productBO.setVersion(host.getVer());
        productBO.setIpAddress(host.getIp());
        productBO.setRestUrl(host.getResturl());
        // NumberUtils.createLong returns null for a null string and throws NumberFormatException
        // for text that is not a number. For example, '3' gives 3L, while 'three' fails the whole
        // conversion.
        productBO.setRetryTimes(NumberUtils.createLong(host.getRetrytimes()));
        productBO.setRetryInterval(NumberUtils.createLong(host.getRetryinterval()));
        productBO.setConcurrence(NumberUtils.createLong(host.getConcurrence()));
        // Client-only is taken from the request here, whereas the services-registration overload
        // fixes it to false.
        productBO.setClientOnly(host.getClientonly());
        productBO.setSettingEocFlag(true);
        
        productBO.setAppId(request.getHost().getAppId());
    
        productBO.setSettingEocFlag(request.getHost().getSettingEocFlag());
        
        return productBO;
    }

    /**
     * Mirrors the plain registration mapping, except that clientOnly is always false and appId
     * comes from the request root rather than from the host.
     */
    public static ProductEntity convertToProductBO(ProductSrvRegisterRequest request) {
        ProductSrvRegisterRequest.Host host = request.getHost();
        ProductEntity productBO = new ProductEntity();
        productBO.setUid(host.getUid());
        productBO.setName(host.getProd());
        productBO.setApid(host.getId());
        productBO.setTimezone(host.getTimezone());
        productBO.setVersion(host.getVer());
        productBO.setIpAddress(host.getIp());
        productBO.setRestUrl(host.getResturl());
        productBO.setRetryTimes(NumberUtils.createLong(host.getRetrytimes()));
        productBO.setRetryInterval(NumberUtils.createLong(host.getRetryinterval()));
        productBO.setConcurrence(NumberUtils.createLong(host.getConcurrence()));
        productBO.setClientOnly(false);
        
        productBO.setAppId(request.getAppId());
        
        productBO.setSettingEocFlag(host.getSettingEocFlag());
        
        return productBO;
    }

    /**
     * Copies only the identifying fields: name, apid, version, ip and uid. Retry, timezone and the
     * other settings stay unset.
     */
    public static ProductEntity convertToProductBO(GetProdRequest request) {
        GetProdRequest.Host host = request.getHost();
        ProductEntity productBO = new ProductEntity();
        productBO.setName(host.getProd());
        productBO.setApid(host.getId());
        productBO.setVersion(host.getVer());
        productBO.setIpAddress(host.getIp());
        productBO.setUid(host.getUid());
        return productBO;
    }


    ////////////////////// convert to DTO //////////////////////
    public static EaiRegisterResponse.EspProduct convertToEaiRegProductDTO(ProductEntity bo) {
        // The DTO id carries the entity's apid, not its internal id.
        EaiRegisterResponse.EspProduct dto = new EaiRegisterResponse.EspProduct();
        dto.setVer(bo.getVersion());
        dto.setUid(bo.getUid());
        dto.setName(bo.getName());
        dto.setIp(bo.getIpAddress());
        dto.setId(bo.getApid());
        dto.setVer(bo.getVersion());
        // A null isDefault becomes false.
        dto.setIsdefault(BooleanUtils.isTrue(bo.getIsDefault()));
        dto.setResturl(bo.getRestUrl());
        return dto;
    }

    public static List<ProductDTO> convertToProductDto(List<ProductEntity> bos) {
        // Null input gives null output, and an empty list gives an empty list. The other list
        // converters follow the same rule.
        if (null == bos) {
            return null;
        }
        return bos.stream()
                .map(one -> ProductBOConvertor.convertToProductDto(one))
                .collect(Collectors.toList());
    }

    public static List<UnionProductDTO> convertToUnionProductDto(List<ProductEntity> bos) {
        if (null == bos) {
            return null;
        }
        return bos.stream()
                .map(one -> ProductBOConvertor.convertToUnionProductDto(one))
                .collect(Collectors.toList());
    }

    public static List<GetProdResponse.ProductInfo> convertToGetProdResInfo(List<ProductEntity> bos) {
        if (null == bos) {
            return null;
        }
        return bos.stream()
                .map(one -> ProductBOConvertor.convertToGetProdResInfo(one))
                .collect(Collectors.toList());
    }

    public static ProductDTO convertToProductDto(ProductEntity bo) {
        ProductDTO productDTO = new ProductDTO();
        fillProductDto(productDTO, bo);
        // A missing REST URL is sent as an empty string rather than null.
        if (null == productDTO.getResturl()) {
            productDTO.setResturl("");
        }
        return productDTO;
    }

    public static UnionProductDTO convertToUnionProductDto(ProductEntity bo) {
        UnionProductDTO productDTO = new UnionProductDTO();
        fillUnionProductDto(productDTO, bo);
        // Uses the same empty-string default as convertToProductDto.
        if (null == productDTO.getResturl()) {
            productDTO.setResturl("");
        }
        return productDTO;
    }

    public static GetProdResponse.ProductInfo convertToGetProdResInfo(ProductEntity bo) {
        GetProdResponse.ProductInfo productInfo = new GetProdResponse.ProductInfo();
        // Reuses the ProductDTO fill and then adds retry, concurrency and timezone. Unlike the
        // other two single-entity DTO converters, this one leaves a null REST URL as null.
        fillProductDto(productInfo, bo);
        productInfo.setConcurrence(bo.getConcurrence());
        productInfo.setRetryinterval(bo.getRetryInterval());
        productInfo.setRetrytimes(bo.getRetryTimes());
        productInfo.setTimezone(bo.getTimezone());
        return productInfo;
    }


    public static List<EaiRegisterResponse.EspProduct> convertToEaiRegProductDTO(List<ProductEntity> bos) {
        if (null == bos) {
            return null;
        }
        return bos.stream()
                .map(one -> ProductBOConvertor.convertToEaiRegProductDTO(one))
                .collect(Collectors.toList());
    }

    private static void fillProductDto(ProductDTO dto, ProductEntity bo) {
        // Maps the entity's apid to the DTO id.
        dto.setId(bo.getApid());
        dto.setIp(bo.getIpAddress());
        dto.setName(bo.getName());
        dto.setResturl(bo.getRestUrl());
        dto.setUid(bo.getUid());
        dto.setVer(bo.getVersion());
    }

    private static void fillUnionProductDto(UnionProductDTO dto, ProductEntity bo) {
        // Here id is the entity's internal id and apId is its apid, so the union DTO carries both.
        dto.setId(bo.getId());
        dto.setApId(bo.getApid());
        dto.setIp(bo.getIpAddress());
        dto.setName(bo.getName());
        dto.setResturl(bo.getRestUrl());
        dto.setUid(bo.getUid());
        dto.setVer(bo.getVersion());
    }
}
