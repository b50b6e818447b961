/*
 * Builds the default parameter list for the finance module, which has two resources. getParametros
 * resolves the constant through from and switches on it. It then walks either
 * RecursoGeralFinanceiroEnum or RecursoPlanoContaFinanceiroEnum in declaration order. Every entry
 * is copied into a ParamDTO, with its id boxed to Long and its text value converted by
 * TipoValorEnum.cast using the entry's type code. The two branches build the DTO the same way and
 * differ only in the source enum.
 */
package br.com.quademex.parametro.enumerador.erp.financeiro;

import br.com.quademex.parametro.dto.ParamDTO;
import br.com.quademex.parametro.enumerador.erp.financeiro.recurso.RecursoGeralFinanceiroEnum;
import br.com.quademex.parametro.enumerador.erp.financeiro.recurso.RecursoPlanoContaFinanceiroEnum;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public enum ModuloFinanceiroEnum {

    RECURSO_GERAL("Geral"),
    RECURSO_PLANO_CONTA("Plano de Contas");

    private String nome;

    /**
     * Returns the matching constant from values(), or throws AplicacaoException if the argument
     * equals none of them.
     */
    private ModuloFinanceiroEnum from(ModuloFinanceiroEnum recurso) {
        return Stream.of(ModuloFinanceiroEnum.values()).filter(f -> f.equals(recurso)).findFirst().orElseThrow(() -> new AplicacaoException("Módulo informado não é válido."));
    }

    public List<ParamDTO> getParametros() {
        var parametros = new ArrayList<ParamDTO>();

        // Each call covers only the resource of this constant. Collecting both lists takes one
        // call per constant. There is no default branch, so an unlisted constant returns an empty
        // list.
        switch (from(this)) {
            case RECURSO_GERAL:
                // Yields four DTOs, with params 60001 through 60004.
                Stream.of(RecursoGeralFinanceiroEnum.values()).forEach(parametro -> {
                    parametros.add(ParamDTO
                            .builder()
                            .param(Long.valueOf(parametro.getParam()))
                            .valor(TipoValorEnum.cast(parametro.getValor(), parametro.getTipoValor()))
                            .nome(parametro.getNome())
                            .grupo(parametro.getGrupo())
                            .subGrupo(parametro.getSubGrupo())
                            .tipoValor(parametro.getTipoValor())
                            .build()
                    );
                });
                break;
            // Yields a single DTO, PLANO_CONTA_PADRAO, with param 60000 and the LONG type code.
            case RECURSO_PLANO_CONTA:
                Stream.of(RecursoPlanoContaFinanceiroEnum.values()).forEach(parametro -> {
                    parametros.add(ParamDTO
                            .builder()
                            .param(Long.valueOf(parametro.getParam()))
                            .valor(TipoValorEnum.cast(parametro.getValor(), parametro.getTipoValor()))
                            .nome(parametro.getNome())
                            .grupo(parametro.getGrupo())
                            .subGrupo(parametro.getSubGrupo())
                            .tipoValor(parametro.getTipoValor())
                            .build()
                    );
                });
                break;
        }

        return parametros;
    }

    public String getNome() {
        return nome;
    }

    private ModuloFinanceiroEnum(String nome) {
        this.nome = nome;
    }
}
