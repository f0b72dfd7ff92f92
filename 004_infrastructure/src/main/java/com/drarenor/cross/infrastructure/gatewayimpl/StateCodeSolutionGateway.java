/*
 * Loads the solution texts for a list of state codes with two queries: the link rows for all the
 * codes, sorted by id, then the solution rows for the distinct solution ids those links name. It
 * walks the links in id order, creates one entity per state code on first sight, and appends each
 * solution's non-blank Chinese (simplified and traditional) and English texts to that entity's
 * lists. Links whose solution row did not come back are skipped. The result is then rebuilt in the
 * order of the input list.
 */
package com.drarenor.cross.infrastructure.gatewayimpl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarenor.cross.domain.bo.entity.StateCodeSolutionEntity;
import com.drarenor.cross.domain.gateway.IStateCodeSolutionGateway;
import com.drarenor.cross.infrastructure.database.entity.SolutionPO;
import com.drarenor.cross.infrastructure.database.entity.StateCodeSolutionPO;
import com.drarenor.cross.infrastructure.database.mapper.SolutionMapper;
import com.drarenor.cross.infrastructure.database.mapper.StateCodeSolutionMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 状态码解决方案 Gateway: statecode_solution links a state code to solution rows, each holding
 * the solution text per language.
 */
@Component
public class StateCodeSolutionGateway implements IStateCodeSolutionGateway {

    private final StateCodeSolutionMapper stateCodeSolutionMapper;

    private final SolutionMapper solutionMapper;

    public StateCodeSolutionGateway(StateCodeSolutionMapper stateCodeSolutionMapper, SolutionMapper solutionMapper) {
        this.stateCodeSolutionMapper = stateCodeSolutionMapper;
        this.solutionMapper = solutionMapper;
    }

    /**
     * Returns one entity per requested state code that has solutions, in request order; each
     * language list holds the non-blank texts in link order. Never returns null.
     */
    @Override
    public List<StateCodeSolutionEntity> querySolutionListByStateCodes(List<String> stateCodeList) {
        List<StateCodeSolutionEntity> tResult = new ArrayList<>();
        // Null or empty input returns the empty list before any query runs.
        if (CollectionUtils.isEmpty(stateCodeList)) {
            return tResult;
        }
        // Sorting by id makes each language list follow the order the links were inserted, not the
        // order the solution rows come back.
        List<StateCodeSolutionPO> tLinks = stateCodeSolutionMapper.selectList(Wrappers.<StateCodeSolutionPO>lambdaQuery()
                .in(StateCodeSolutionPO::getStateCode, stateCodeList)
                .orderByAsc(StateCodeSolutionPO::getId));
        // No links means no result, and the second query never runs with an empty id set.
        if (CollectionUtils.isEmpty(tLinks)) {
            return tResult;
        }
        // The set drops ids shared by several links, so each solution row is fetched once. For
        // example, codes A and B both linking solution 7 give the set {7}.
        Set<Integer> tSolutionIds = tLinks.stream().map(StateCodeSolutionPO::getSolutionId).collect(Collectors.toSet());
        Map<Integer, SolutionPO> tSolutions = solutionMapper.selectList(Wrappers.<SolutionPO>lambdaQuery()
                        .in(SolutionPO::getId, tSolutionIds)).stream()
                .collect(Collectors.toMap(SolutionPO::getId, Function.identity()));

        // The map only groups the texts by state code. Its HashMap order is never used, because
        // the result order comes from the input list.
        Map<String, StateCodeSolutionEntity> tEntities = new HashMap<>();
        for (StateCodeSolutionPO tLink : tLinks) {
            SolutionPO tSolution = tSolutions.get(tLink.getSolutionId());
            // A link to a solution row that was not returned is ignored. A code whose links are
            // all like this gets no entity and is left out of the result.
            if (tSolution == null) {
                continue;
            }
            // The first usable link for a code creates its entity, and later links reuse it so
            // their texts build up.
            StateCodeSolutionEntity tEntity = tEntities.get(tLink.getStateCode());
            if (tEntity == null) {
                tEntity = new StateCodeSolutionEntity();
                tEntity.setStateCode(tLink.getStateCode());
                tEntities.put(tLink.getStateCode(), tEntity);
            }
            // Each language is handled on its own. If links A→7 and A→9 hold chs "x" and "y", and
            // only 9 has en "z", then ZhCN is ["x","y"] and EN is ["z"].
            addText(tEntity.getSolutionZhCN(), tSolution.getChs());
            addText(tEntity.getSolutionZhTW(), tSolution.getCht());
            addText(tEntity.getSolutionEN(), tSolution.getEn());
        }
        // Follows the order of the given codes; a repeated code is returned once.
        stateCodeList.stream().distinct().map(tEntities::get).filter(Objects::nonNull).forEach(tResult::add);
        return tResult;
    }

    /**
     * Null, empty and whitespace-only texts are dropped, so the three language lists can differ in
     * length.
     */
    private static void addText(List<String> list, String text) {
        if (StringUtils.isNotBlank(text)) {
            list.add(text);
        }
    }
}
