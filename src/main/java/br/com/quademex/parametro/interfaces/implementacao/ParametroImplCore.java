/*
 * Stores ERP parameters as GlobalParam rows through GlobalParamServico, taking the set of known
 * parameters and their defaults from ParametroSistemaEnum and ModuloEnum. Reads build module DTOs
 * from those definitions and overlay stored values, matching a ParamDTO's Long code to a row's
 * text param. Single-parameter operations first find the definition across all modules. Writes
 * update the matching row or insert one, and module saves are validated first.
 */
package br.com.quademex.parametro.interfaces.implementacao;

import br.com.quademex.parametro.dto.ModuloDTO;
import br.com.quademex.parametro.dto.ParamDTO;
import br.com.quademex.parametro.dto.RecursoDTO;
import br.com.quademex.parametro.dto.SistemaDTO;
import br.com.quademex.parametro.enumerador.ModuloEnum;
import br.com.quademex.parametro.enumerador.ParametroSistemaEnum;
import br.com.quademex.parametro.interfaces.Validador;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.enumerador.SistemaEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;
import br.com.norterel.modelo.erp.sistema.GlobalParam;
import br.com.norterel.servico.erp.sistema.GlobalParamServico;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ParametroImplCore {

    @Autowired
    private Validador validador;

    /**
     * Data access for GlobalParam rows, covering lookups, inserts, updates and the installation
     * id.
     */
    @Autowired
    private GlobalParamServico servico;

    /**
     * Assembles all five modules with their stored values applied, so each call can issue up to
     * five batch queries.
     */
    protected SistemaDTO getSistema() {

        List<ModuloDTO> modulos = new ArrayList<>();
        modulos.add(getModuloFromDB(ModuloEnum.GERAL));
        modulos.add(getModuloFromDB(ModuloEnum.ADMINISTRATIVO));
        modulos.add(getModuloFromDB(ModuloEnum.COMPRA));
        modulos.add(getModuloFromDB(ModuloEnum.VENDA));
        modulos.add(getModuloFromDB(ModuloEnum.FINANCEIRO));

        return SistemaDTO.builder()
                .codigo(SistemaEnum.ERP.getCodigo())
                .nome(SistemaEnum.ERP.getNome())
                .modulos(modulos).build();
    }

    /**
     * Copies the resolved module's code, name and recursos into a new ModuloDTO, then overlays
     * stored values.
     */
    ModuloDTO getModuloFromDB(ModuloEnum modulo) {
        ModuloEnum moduloEnum = ParametroSistemaEnum.getModulo(modulo);
        return getValorParametroFromDB(ModuloDTO.builder()
                .codigo(moduloEnum.getCodigo())
                .nome(moduloEnum.getNome())
                .recursos(moduloEnum.getRecursos())
                .build());
    }

    /**
     * An empty module list makes get(0) throw IndexOutOfBoundsException. Validation runs before
     * any write, so a failing check leaves the database untouched.
     */
    void setModuloInDB(SistemaDTO sistema) {
        ModuloDTO modulo = sistema.getModulos().get(0);

        validador.valida(modulo);

        // Gathers every parameter code so that existing rows come back in one query; an empty list
        // skips the service call.
        List<Long> parans = modulo.getRecursos().stream().flatMap(fm -> fm.getParametros().stream().map(ParamDTO::getParam)).collect(Collectors.toList());

        List<GlobalParam> globalParans = !parans.isEmpty() ? servico.listarPorParam(parans) : new ArrayList<>();

        List<List<ParamDTO>> parametros =
                modulo.getRecursos()
                        .stream()
                        .map(RecursoDTO::getParametros)
                        .collect(Collectors.toList());

        // Every recurso's parameters are written. Each is matched to its row by comparing
        // the stored text code with the Long's text.
        parametros
                .stream()
                .flatMap(List::stream)
                .forEach(f -> {
                    // With no stored row the result is null, and because pesquisar is FALSE,
                    // inserirOuAtualizar inserts a new row without querying again.
                    GlobalParam globalParam = globalParans
                            .stream()
                            .filter(g -> g.getParam().equals(f.getParam().toString()))
                            .findFirst()
                            .orElse(null);

                    inserirOuAtualizar(f, globalParam, Boolean.FALSE, f.getValor());
                });
    }

    /**
     * Matches by name when nome is non-null, even if empty, and otherwise by code. The first pass
     * picks the recurso list containing a match, and the second picks the parameter itself. The
     * DTO returned already carries its stored value, since getSistema applies them.
     */
    private ParamDTO getParamEnumPorNomeOuCodigo(String nome, Long codigo) {

        if ((Objects.isNull(nome) || nome.isEmpty()) && (Objects.isNull(codigo) || codigo <= 0L)) {
            throw new AplicacaoException("Deve ser informado o valor ou codigo do paramentro.");
        }

        SistemaDTO sistema = getSistema();

        List<ParamDTO> parans =
                sistema
                        .getModulos()
                        .stream()
                        .flatMap(fmm -> fmm.getRecursos().stream().map(RecursoDTO::getParametros))
                        .filter(f -> f.stream().anyMatch(am -> Objects.nonNull(nome) ? am.getNome().equals(nome) : am.getParam().equals(codigo)))
                        .findFirst()
                        .orElseThrow(() -> new AplicacaoException("Parâmentro não informado."));

        return parans
                .stream()
                .filter(f -> Objects.nonNull(nome) ? f.getNome().equals(nome) : f.getParam().equals(codigo))
                .findFirst()
                .orElseThrow(() -> new AplicacaoException("Parâmentro não informado."));
    }

    /**
     * Returns the declared parameter with the stored row's value as raw text, not cast by
     * tipoValor as the module read does.
     */
    ParamDTO getParamFromDBPorNome(String nome) {
        ParamDTO paramFromEnum = getParamEnumPorNomeOuCodigo(nome, null);
        return getValorParametroFromDB(paramFromEnum);
    }

    ParamDTO getParamFromDBPorCodigo(Long codigo) {
        ParamDTO paramFromEnum = getParamEnumPorNomeOuCodigo(null, codigo);
        return getValorParametroFromDB(paramFromEnum);
    }

    /**
     * Mutates and returns the given module after one batch query. Each stored row's value, cast by
     * its tipoValor, goes into the ParamDTO whose code text equals the row's param, so row "40000"
     * updates ParamDTO 40000. Rows with no match are ignored, and parameters without a row keep
     * their defaults.
     */
    private ModuloDTO getValorParametroFromDB(ModuloDTO modulo) {

        List<Long> parans =
                modulo
                        .getRecursos()
                        .stream()
                        .flatMap(fm -> fm.getParametros().stream().map(ParamDTO::getParam))
                        .collect(Collectors.toList());

        List<GlobalParam> globalParans = !parans.isEmpty() ? servico.listarPorParam(parans) : new ArrayList<>();

        globalParans
                .forEach(f -> modulo
                        .getRecursos()
                        .stream()
                        .map(RecursoDTO::getParametros)
                        .filter(g -> g.stream().anyMatch(a -> a.getParam().toString().equals(f.getParam())))
                        .findFirst()
                        .flatMap(p -> p.stream().filter(a -> a.getParam().toString().equals(f.getParam())).findFirst())
                        .ifPresent(pp -> pp.setValor(TipoValorEnum.cast(f.getValor(), f.getTipoValor()))));
        return modulo;
    }

    private ParamDTO getValorParametroFromDB(ParamDTO param) {

        GlobalParam globalParam = servico.buscarPorParam(param.getParam());

        if (Objects.nonNull(globalParam)) {
            param.setValor(globalParam.getValor());
        }

        return param;
    }

    /**
     * Resolves the definition by name, then updates or inserts its row after a fresh lookup.
     */
    void setValorParamInDB(String nome, String valor) {
        ParamDTO paramFromEnum = getParamEnumPorNomeOuCodigo(nome, null);
        inserirOuAtualizar(paramFromEnum, valor);
    }

    void setValorParamInDB(Long param, String valor) {
        ParamDTO paramFromEnum = getParamEnumPorNomeOuCodigo(null, param);
        inserirOuAtualizar(paramFromEnum, valor);
    }

    private void inserirOuAtualizar(ParamDTO param, String valor) {
        inserirOuAtualizar(param, null, Boolean.TRUE, valor);
    }

    /**
     * When a row is given, or pesquisar is false, globalParam is used as passed, so null means
     * insert; only a null row with pesquisar true triggers buscarPorParam.
     */
    private void inserirOuAtualizar(ParamDTO param, GlobalParam globalParam, boolean pesquisar, Object valor) {

        GlobalParam globalParamDB = Objects.nonNull(globalParam) || !pesquisar ? globalParam : servico.buscarPorParam(param.getParam());

        if (Objects.nonNull(globalParamDB)) {
            // On update the DTO also receives the new value; String.valueOf turns a null value
            // into the text "null".
            param.setValor(valor);
            globalParamDB.setValor(String.valueOf(valor));
            servico.atualizarBase(globalParamDB);

        } else {
            GlobalParam novoGlobalParam = new GlobalParam();
            novoGlobalParam.setCodigo(novoGlobalParam.codigoUuid());
            novoGlobalParam.setSistema(SistemaEnum.ERP.getCodigo().intValue());
            novoGlobalParam.setInstalacaoId(servico.retornaInstalacao());
            // The Long code is stored as text, the form every lookup here compares against.
            novoGlobalParam.setParam(param.getParam().toString());
            // A null valor raises NullPointerException here, unlike on the update path.
            novoGlobalParam.setValor(valor.toString());
            novoGlobalParam.setTipoValor(param.getTipoValor());
            servico.inserir(novoGlobalParam);
        }
    }
}
