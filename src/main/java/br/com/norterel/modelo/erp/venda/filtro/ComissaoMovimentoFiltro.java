/*
 * Holds the search criteria for commission movements: movement, payment and due date criteria, a
 * net amount, and lists of beneficiaries, establishments and statuses, along with what Filtro
 * holds. Callers fill it through a constructor or setters and read it back through getters. The
 * type itself does no validation.
 */
package br.com.norterel.modelo.erp.venda.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;

import java.util.ArrayList;
import java.util.List;

public class ComissaoMovimentoFiltro extends Filtro {
    private static final long serialVersionUID = -39285261025534542L;

    private DataDTO movimento;
    private DataDTO pagamento;
    private DataDTO vencimento;
    /**
     * The amount defaults to zero and the lists to empty, so these fields read safely after the
     * no-argument constructor. The three dates default to null.
     */
    private Double valorLiquido = 0D;
    private List<PessoaR> favorecidos = new ArrayList<>();
    private List<EstabelecimentoR> estabelecimentos = new ArrayList<>();
    private List<StatusDTO> situacoes = new ArrayList<>();


    public ComissaoMovimentoFiltro(){
    }

    /**
     * Sets registro through the inherited setter, and every other field keeps its default.
     */
    public ComissaoMovimentoFiltro(Integer registro){
        setRegistro(registro);
    }

    /**
     * Has no movimento parameter, so movimento stays null here and can only be filled afterwards
     * with setMovimento. Lists are stored as given, so a null argument replaces the empty default
     * with null, and later changes to the caller's list show up in the filter.
     */
    public ComissaoMovimentoFiltro(Long id, String codigo,
                                   DataDTO pagamento, DataDTO vencimento, Double valorLiquido,
                                   List<PessoaR> favorecidos, List<EstabelecimentoR> estabelecimentos, List<StatusDTO> situacoes) {
        setId(id);
        setCodigo(codigo);
        this.pagamento = pagamento;
        this.vencimento = vencimento;
        this.valorLiquido = valorLiquido;
        this.favorecidos = favorecidos;
        this.estabelecimentos = estabelecimentos;
        this.situacoes = situacoes;
    }

    public DataDTO getMovimento() {
        return movimento;
    }

    public void setMovimento(DataDTO movimento) {
        this.movimento = movimento;
    }

    public DataDTO getPagamento() {
        return pagamento;
    }

    public void setPagamento(DataDTO pagamento) {
        this.pagamento = pagamento;
    }

    public DataDTO getVencimento() {
        return vencimento;
    }

    public void setVencimento(DataDTO vencimento) {
        this.vencimento = vencimento;
    }

    public Double getValorLiquido() {
        return valorLiquido;
    }

    public void setValorLiquido(Double valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public List<PessoaR> getFavorecidos() {
        return favorecidos;
    }

    public void setFavorecidos(List<PessoaR> favorecidos) {
        this.favorecidos = favorecidos;
    }

    public List<EstabelecimentoR> getEstabelecimentos() {
        return estabelecimentos;
    }

    public void setEstabelecimentos(List<EstabelecimentoR> estabelecimentos) {
        this.estabelecimentos = estabelecimentos;
    }

    public List<StatusDTO> getSituacoes() {
        return situacoes;
    }

    public void setSituacoes(List<StatusDTO> situacoes) {
        this.situacoes = situacoes;
    }
}
