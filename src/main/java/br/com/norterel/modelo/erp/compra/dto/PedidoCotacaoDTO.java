/*
 * Holds one summary row built on ModeloDTO: the id and nome go to the superclass constructor, and
 * this class adds a code, four dates, a status code, three text labels and an optional list of
 * CotacaoItem. Each of the three filling constructors fills a different optional part: the second
 * adds operacao, and the third adds cotacaoItens and takes codigo before nome. The item list is
 * hidden from Jackson, so JSON views carry only the scalar fields. Values are stored without
 * checks or copies.
 */
package br.com.norterel.modelo.erp.compra.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.compra.CotacaoItem;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Calendar;
import java.util.List;

public class PedidoCotacaoDTO extends ModeloDTO {

    /**
     * Serialization version for this class. Changing it makes older serialized forms unreadable.
     */
    private static final long serialVersionUID = -4815411254729525691L;

    private String codigo;

    @MozaikoData
    private Calendar inicio;

    @MozaikoData
    private Calendar vencimento;

    @MozaikoData
    private Calendar encerramento;

    @MozaikoData
    private Calendar necessidade;

    /**
     * Raw status code with no enum lookup, unlike PedidoCompraDTO.
     */
    private Integer situacao;

    private String estabelecimento;
    /**
     * Stored text label, filled by every filling constructor.
     */
    private String deposito;
    /**
     * Filled only by the eleven-argument String-ending constructor or by setOperacao. It stays
     * null otherwise.
     */
    private String operacao;

    @JsonIgnore
    private List<CotacaoItem> cotacaoItens;

    /**
     * Leaves every field here and in ModeloDTO at its unset state until the setters run.
     */
    public PedidoCotacaoDTO() {

    }

    /**
     * Passes id and nome to ModeloDTO. Here nome comes before codigo, and operacao and
     * cotacaoItens stay null.
     */
    public PedidoCotacaoDTO(Long id, String nome, String codigo, Calendar inicio, Calendar vencimento, Calendar encerramento, Calendar necessidade, Integer situacao, String estabelecimento, String deposito) {
        super(id, nome);
        this.codigo = codigo;
        this.inicio = inicio;
        this.vencimento = vencimento;
        this.encerramento = encerramento;
        this.necessidade = necessidade;
        this.situacao = situacao;
        this.estabelecimento = estabelecimento;
        this.deposito = deposito;
    }

    /**
     * Same order as the constructor above, with operacao added last. cotacaoItens stays null.
     */
    public PedidoCotacaoDTO(Long id, String nome, String codigo, Calendar inicio, Calendar vencimento, Calendar encerramento, Calendar necessidade, Integer situacao, String estabelecimento, String deposito, String operacao) {
        super(id, nome);
        this.codigo = codigo;
        this.inicio = inicio;
        this.vencimento = vencimento;
        this.encerramento = encerramento;
        this.necessidade = necessidade;
        this.situacao = situacao;
        this.estabelecimento = estabelecimento;
        this.deposito = deposito;
        this.operacao = operacao;
    }

    /**
     * Takes codigo before nome, the reverse of the other two constructors. Both are Strings, so a
     * swapped pair compiles and is stored in the wrong fields without warning. Only this
     * constructor fills cotacaoItens, and operacao is left null.
     */
    public PedidoCotacaoDTO(Long id, String codigo, String nome, Calendar inicio, Calendar vencimento, Calendar encerramento, Calendar necessidade, Integer situacao, String estabelecimento, String deposito, List<CotacaoItem> cotacaoItens) {
        super(id, nome);
        this.codigo = codigo;
        this.inicio = inicio;
        this.vencimento = vencimento;
        this.encerramento = encerramento;
        this.necessidade = necessidade;
        this.situacao = situacao;
        this.estabelecimento = estabelecimento;
        this.deposito = deposito;
        this.cotacaoItens = cotacaoItens;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Calendar getInicio() {
        return inicio;
    }

    public void setInicio(Calendar inicio) {
        this.inicio = inicio;
    }

    public Calendar getVencimento() {
        return vencimento;
    }

    public void setVencimento(Calendar vencimento) {
        this.vencimento = vencimento;
    }

    public Calendar getNecessidade() {
        return necessidade;
    }

    public void setNecessidade(Calendar necessidade) {
        this.necessidade = necessidade;
    }

    public Calendar getEncerramento() {
        return encerramento;
    }

    public void setEncerramento(Calendar encerramento) {
        this.encerramento = encerramento;
    }

    public Integer getSituacao() {
        return situacao;
    }

    /**
     * Stored unchanged, with no lookup or range check.
     */
    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    public String getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(String estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public String getDeposito() {
        return deposito;
    }

    public void setDeposito(String deposito) {
        this.deposito = deposito;
    }

    public String getOperacao() {
        return operacao;
    }

    public void setOperacao(String operacao) {
        this.operacao = operacao;
    }

    /**
     * Returns the held list itself, so callers that change it change this DTO's contents.
     */
    public List<CotacaoItem> getCotacaoItens() {
        return cotacaoItens;
    }

    /**
     * Keeps the given list reference, and null is accepted.
     */
    public void setCotacaoItens(List<CotacaoItem> cotacaoItens) {
        this.cotacaoItens = cotacaoItens;
    }

}
