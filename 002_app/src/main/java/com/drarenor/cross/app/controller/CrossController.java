/*
 * REST controller: each endpoint passes its request to one injected command and returns that
 * command's result. The callback endpoint first packs the headers, the full request URL and the
 * raw body into a CallbackRequest, then copies the command's headers and body into the reply. Any
 * BaseException thrown by a handler here is answered as HTTP 400 with the state code and message.
 */
package com.drarenor.cross.app.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.drarenor.cross.app.command.CallbackCmd;
import com.drarenor.cross.app.command.QueryEaiListCmd;
import com.drarenor.cross.app.command.QuerySolutionCmd;
import com.drarenor.cross.app.command.SrvRegisterCmd;
import com.drarenor.cross.app.dto.StateCodeSolutionDTO;
import com.drarenor.cross.app.dto.request.CallbackRequest;
import com.drarenor.cross.app.dto.request.QuerySolutionRequest;
import com.drarenor.cross.app.dto.request.SrvRegisterRequest;
import com.drarenor.cross.app.dto.response.CallBackResponse;
import com.drarenor.cross.app.dto.response.QueryEaiListResponse;
import com.drarenor.cross.app.dto.response.SrvRegisterResponse;
import com.drarenor.cross.domain.exception.BaseException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * One endpoint a command; each hands the request to its command and nothing else.
 */
@RestController
public class CrossController {

    /**
     * Commands arrive through the constructor and are never reassigned.
     */
    private final SrvRegisterCmd srvRegisterCmd;
    private final CallbackCmd callbackCmd;
    private final QueryEaiListCmd queryEaiListCmd;
    private final QuerySolutionCmd querySolutionCmd;

    public CrossController(SrvRegisterCmd srvRegisterCmd, CallbackCmd callbackCmd,
                           QueryEaiListCmd queryEaiListCmd, QuerySolutionCmd querySolutionCmd) {
        this.srvRegisterCmd = srvRegisterCmd;
        this.callbackCmd = callbackCmd;
        this.queryEaiListCmd = queryEaiListCmd;
        this.querySolutionCmd = querySolutionCmd;
    }

    @PostMapping("/restful/service/register")
    public SrvRegisterResponse registerSrv(@RequestBody SrvRegisterRequest request) throws BaseException {
        // Register and unregister share one request shape and differ only in the command method
        // called.
        return srvRegisterCmd.registerSrv(request);
    }

    @PostMapping("/restful/service/unregister")
    public SrvRegisterResponse unRegisterSrv(@RequestBody SrvRegisterRequest request) throws BaseException {
        return srvRegisterCmd.unRegisterSrv(request);
    }

    /**
     * The provider's full-async answer: all its headers, the address it was posted to and the raw
     * body; the requester's answer comes back with the headers that pass.
     */
    @PostMapping("/restful/callback")
    public ResponseEntity<String> callback(@RequestHeader Map<String, String> headers,
                                           @RequestBody(required = false) String body,
                                           HttpServletRequest servletRequest) throws BaseException {
        // The headers are copied into a new HashMap before being handed on; the body may be null,
        // as it is not required.
        CallbackRequest tRequest = new CallbackRequest();
        tRequest.setHeaders(new HashMap<>(headers));
        // getRequestURL gives the scheme, host, port and path of this call, without the query
        // string.
        tRequest.setRestUrl(servletRequest.getRequestURL().toString());
        tRequest.setBody(body);
        CallBackResponse tResponse = callbackCmd.execute(tRequest);
        ResponseEntity.BodyBuilder tBuilder = ResponseEntity.ok();
        // Every header in the command's response becomes a response header on the 200 reply.
        tResponse.getHeaders().forEach(tBuilder::header);
        return tBuilder.body(tResponse.getBody());
    }

    @GetMapping("/restful/eai/list")
    public QueryEaiListResponse queryEaiList(@RequestHeader("digi-middleware-auth-user") String token,
                                             @RequestParam(required = false) String tenantId,
                                             @RequestParam(required = false) List<String> versions,
                                             @RequestParam(defaultValue = "1") long pageNum,
                                             @RequestParam(defaultValue = "10") long pageSize) {
        // Paging defaults to page 1 of 10 rows; tenantId and versions may be null when left out.
        return queryEaiListCmd.execute(token, tenantId, versions, new Page<>(pageNum, pageSize));
    }

    @PostMapping("/restful/solution")
    public List<StateCodeSolutionDTO> querySolution(@RequestBody QuerySolutionRequest request) {
        return querySolutionCmd.querySolution(request);
    }

    @ExceptionHandler(BaseException.class)
    public ResponseEntity<Map<String, String>> onBaseException(BaseException e) {
        Map<String, String> tBody = new HashMap<>();
        // The code comes from the exception's state enum, so a BaseException without one cannot be
        // answered here.
        tBody.put("code", e.getStateEnum().getCode());
        tBody.put("message", e.getMessage());
        // Every BaseException gets status 400, whatever its state.
        return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(tBody);
    }
}
