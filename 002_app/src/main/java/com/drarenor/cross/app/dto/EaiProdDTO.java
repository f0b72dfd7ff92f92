/*
 * Product description with name, version, ip, id, uid and a list of services. Each service is a
 * nested Srv holding a name and a version. cloneWithoutSrv copies the scalar fields into a new
 * object and leaves the services list unset.
 */
package com.drarenor.cross.app.dto;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * @summary 產生 eaiMaster_prod 及 eaiMaster_prod_service 結構
 * @tip 產生 eaiMaster_prod 及 eaiMaster_prod_service 結構
 */
public class EaiProdDTO {

    @Getter
    @Setter
    private String name;

    @Getter
    @Setter
    private String ver;

    @Getter
    @Setter
    private String ip;

    @Getter
    @Setter
    private String id;

    @Getter
    @Setter
    private String uid;

    @Getter
    @Setter
    private List<Srv> services;


    /**
     * The copy's services is null, not an empty list, so callers must check for null before
     * iterating it. The string fields share their references with the source.
     */
    public EaiProdDTO cloneWithoutSrv() {
        EaiProdDTO eaiProdDTO = new EaiProdDTO();
        eaiProdDTO.setId(this.id);
        eaiProdDTO.setIp(this.ip);
        eaiProdDTO.setName(this.name);
        eaiProdDTO.setUid(this.uid);
        eaiProdDTO.setVer(this.ver);

        return eaiProdDTO;
    }


    public static class Srv{

        @Setter
        private String name ;
        @Setter
        private String version;

        public String getName() {
            return this.name;
        }

        public String getVersion() {
            return this.version;
        }
    }
}
