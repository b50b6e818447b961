/*
 * Builds the default parameter list for the administrative module. getParametros first resolves
 * the constant through from. For RECURSO_GERAL it then walks every RecursoGeralAdministrativoEnum
 * constant in declaration order. Each one becomes a ParamDTO carrying its boxed id, name, group,
 * subgroup and type code, with its stored text value passed through TipoValorEnum.cast.
 */
package br.com.quademex.parametro.enumerador.erp.adm;

import br.com.quademex.parametro.dto.ParamDTO;
import br.com.quademex.parametro.enumerador.erp.adm.recurso.RecursoGeralAdministrativoEnum;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public enum ModuloAdministrativoEnum {

    RECURSO_GERAL("Administrativo");

    private String nome;

    /**
     * Returns the constant that equals the argument, scanning values() in order, or throws
     * AplicacaoException when no constant matches.
     */
    private ModuloAdministrativoEnum from(ModuloAdministrativoEnum recurso) {
        return Stream.of(ModuloAdministrativoEnum.values()).filter(f -> f.equals(recurso)).findFirst().orElseThrow(() -> new AplicacaoException("Módulo informado não é válido."));
    }

    public List<ParamDTO> getParametros() {
        var parametros = new ArrayList<ParamDTO>();

        // There is no default branch, so a constant without a case here returns an empty list.
        switch (from(this)) {
            case RECURSO_GERAL:
                Stream.of(RecursoGeralAdministrativoEnum.values()).forEach(parametro -> {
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

    private ModuloAdministrativoEnum(String nome) {
        this.nome = nome;
    }
}
