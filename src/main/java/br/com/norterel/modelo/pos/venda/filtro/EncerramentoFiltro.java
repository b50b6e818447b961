/*
 * Carries the two required choices, a sessao and a modalidade, each as a ModeloDTO. Both are
 * marked @NotNull, so Bean Validation rejects an instance that is missing either one.
 */
package br.com.norterel.modelo.pos.venda.filtro;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import javax.validation.constraints.NotNull;

public class EncerramentoFiltro {
    @NotNull
    private ModeloDTO sessao;
    @NotNull
    private ModeloDTO modalidade;

    @NotNull
    public ModeloDTO getSessao() {
        return sessao;
    }

    @NotNull
    public ModeloDTO getModalidade() {
        return modalidade;
    }

    public void setSessao(@NotNull ModeloDTO sessao) {
        this.sessao = sessao;
    }

    public void setModalidade(@NotNull ModeloDTO modalidade) {
        this.modalidade = modalidade;
    }

    public EncerramentoFiltro(@NotNull ModeloDTO sessao, @NotNull ModeloDTO modalidade) {
        this.sessao = sessao;
        this.modalidade = modalidade;
    }

    /**
     * The no-argument constructor leaves both fields null, so a validated instance needs both
     * setters called first.
     */
    public EncerramentoFiltro() {
    }
}
