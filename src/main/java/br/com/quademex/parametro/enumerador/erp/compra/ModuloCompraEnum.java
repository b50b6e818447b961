/*
 * Builds the default parameter list for the purchasing module. For RECURSO_GERAL, getParametros
 * turns each RecursoGeralCompraEnum constant, in declaration order, into a ParamDTO. The id is
 * boxed to Long, and the text value and its type code go through TipoValorEnum.cast. Name, group,
 * subgroup and type code are copied unchanged.
 */
package br.com.quademex.parametro.enumerador.erp.compra;

import br.com.quademex.parametro.dto.ParamDTO;
import br.com.quademex.parametro.enumerador.erp.compra.recurso.RecursoGeralCompraEnum;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public enum ModuloCompraEnum {

    RECURSO_GERAL("Geral");

    private String nome;

    /**
     * Returns the constant equal to the argument found among values(), or throws
     * AplicacaoException if none matches.
     */
    private ModuloCompraEnum from(ModuloCompraEnum recurso) {
        return Stream.of(ModuloCompraEnum.values()).filter(f -> f.equals(recurso)).findFirst().orElseThrow(() -> new AplicacaoException("Módulo informado não é válido."));
    }

    public List<ParamDTO> getParametros() {
        var parametros = new ArrayList<ParamDTO>();

        // With no default branch, any constant not listed yields an empty list.
        switch (from(this)) {
            case RECURSO_GERAL:
                Stream.of(RecursoGeralCompraEnum.values()).forEach(parametro -> {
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

    private ModuloCompraEnum(String nome) {
        this.nome = nome;
    }
}
