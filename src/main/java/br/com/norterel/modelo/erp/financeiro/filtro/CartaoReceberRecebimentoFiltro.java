/*
 * Carries the search criteria for card receivable receipts: establishments, a single movement
 * date, three date ranges and statuses, on top of what Filtro provides. The establishment and
 * status lists start empty, while all the dates start null. The movement date is the only
 * annotated field, with a JPA timestamp mapping and the project's MozaikoData annotation.
 */
package br.com.norterel.modelo.erp.financeiro.filtro;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class CartaoReceberRecebimentoFiltro extends Filtro {
    private List<EstabelecimentoR> estabelecimentos = new ArrayList<>();
    /**
     * Mapped for JPA as a full timestamp, so the time of day is kept along with the date.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar movimento;
    private DataDTO recebimento;
    private DataDTO previsao;
    private DataDTO conclusao;
    private List<StatusDTO> situacoes = new ArrayList<>();

    public CartaoReceberRecebimentoFiltro() {
    }

    public CartaoReceberRecebimentoFiltro(Integer registro) {
        super(registro);
    }

    /**
     * Sets every field except movimento, which stays null, and leaves registro unset because
     * Filtro's no-argument constructor runs.
     */
    public CartaoReceberRecebimentoFiltro(List<EstabelecimentoR> estabelecimentos, DataDTO recebimento, DataDTO previsao, DataDTO conclusao, List<StatusDTO> situacoes) {
        this.estabelecimentos = estabelecimentos;
        this.recebimento = recebimento;
        this.previsao = previsao;
        this.conclusao = conclusao;
        this.situacoes = situacoes;
    }

    public List<EstabelecimentoR> getEstabelecimentos() {
        return estabelecimentos;
    }

    public void setEstabelecimentos(List<EstabelecimentoR> estabelecimentos) {
        this.estabelecimentos = estabelecimentos;
    }

    public Calendar getMovimento() {
        return movimento;
    }

    public void setMovimento(Calendar movimento) {
        this.movimento = movimento;
    }

    public DataDTO getRecebimento() {
        return recebimento;
    }

    public void setRecebimento(DataDTO recebimento) {
        this.recebimento = recebimento;
    }

    public DataDTO getPrevisao() {
        return previsao;
    }

    public void setPrevisao(DataDTO previsao) {
        this.previsao = previsao;
    }

    public DataDTO getConclusao() {
        return conclusao;
    }

    public void setConclusao(DataDTO conclusao) {
        this.conclusao = conclusao;
    }

    public List<StatusDTO> getSituacoes() {
        return situacoes;
    }

    public void setSituacoes(List<StatusDTO> situacoes) {
        this.situacoes = situacoes;
    }
}
