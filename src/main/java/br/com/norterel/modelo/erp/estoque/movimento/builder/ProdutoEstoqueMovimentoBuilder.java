/*
 * Collects the values of one stock move record through chained setters and copies them into a new
 * ProdutoEstoqueMovimento when build is called. Each setter stores its argument and returns the
 * same builder, so calls can be chained in any order. A later call to the same setter replaces the
 * earlier value. Fields never set reach the record as null, and nothing here checks that required
 * values were supplied before build.
 */
package br.com.norterel.modelo.erp.estoque.movimento.builder;

import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;
import br.com.norterel.modelo.erp.estoque.ProdutoEstoqueMovimento;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;

import java.math.BigDecimal;
import java.util.Calendar;

public class ProdutoEstoqueMovimentoBuilder {

    /**
     * References to the establishment, deposit, unit of measure and product the move concerns;
     * they are stored as given and handed to the record by build.
     */
    private EstabelecimentoR estabelecimento;
    private DepositoR deposito;
    private UnidadeMedidaR unidadeMedida;
    private ProdutoR produto;

    private Calendar inclusao;
    private Long status;

    private Calendar movimento;
    /**
     * Natureza and situacao keep the integer codes of their enums, not the enums themselves,
     * because the record's setters receive these Integer fields directly.
     */
    private Integer natureza;
    private Integer situacao;

    /**
     * Fator is a Double while both quantities are BigDecimal; build passes each one through with
     * no conversion or arithmetic between them.
     */
    private Double fator;
    private BigDecimal quantidade;
    private BigDecimal quantidadeTotal;

    /**
     * Origin fields identify the source document by id, uuid, code and type, and the source line
     * item by id, uuid and type.
     */
    private Long documentoOrigemId;
    private String documentoOrigemUuid;
    private String documentoOrigemCodigo;
    private Integer documentoOrigemTipo;
    private Long documentoOrigemItemId;
    private String documentoOrigemItemUuid;
    private Integer documentoOrigemItemTipo;

    public ProdutoEstoqueMovimentoBuilder estabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
        return this;
    }

    public ProdutoEstoqueMovimentoBuilder deposito(DepositoR deposito) {
        this.deposito = deposito;
        return this;
    }

    public ProdutoEstoqueMovimentoBuilder unidadeMedida(UnidadeMedidaR unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
        return this;
    }

    public ProdutoEstoqueMovimentoBuilder produto(ProdutoR produto) {
        this.produto = produto;
        return this;
    }

    public ProdutoEstoqueMovimentoBuilder inclusao(Calendar inclusao) {
        this.inclusao = inclusao;
        return this;
    }

    public ProdutoEstoqueMovimentoBuilder status(Long status) {
        this.status = status;
        return this;
    }

    public ProdutoEstoqueMovimentoBuilder movimento(Calendar movimento) {
        this.movimento = movimento;
        return this;
    }

    public ProdutoEstoqueMovimentoBuilder natureza(NaturezaEnum natureza) {
        // The enum is turned into its code at this call, so a null natureza throws
        // NullPointerException here rather than later in build.
        this.natureza = natureza.getValue();
        return this;
    }

    public ProdutoEstoqueMovimentoBuilder situacao(StatusMovimentoEnum situacao) {
        // As with natureza, a null situacao fails here with NullPointerException when getValue is
        // called on it.
        this.situacao = situacao.getValue();
        return this;
    }

    public ProdutoEstoqueMovimentoBuilder fator(Double fator) {
        this.fator = fator;
        return this;
    }

    public ProdutoEstoqueMovimentoBuilder quantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
        return this;
    }

    public ProdutoEstoqueMovimentoBuilder quantidadeTotal(BigDecimal quantidadeTotal) {
        this.quantidadeTotal = quantidadeTotal;
        return this;
    }

    public ProdutoEstoqueMovimentoBuilder documentoOrigemId(Long documentoOrigemId) {
        this.documentoOrigemId = documentoOrigemId;
        return this;
    }

    public ProdutoEstoqueMovimentoBuilder documentoOrigemUuid(String documentoOrigemUuid) {
        this.documentoOrigemUuid = documentoOrigemUuid;
        return this;
    }

    public ProdutoEstoqueMovimentoBuilder documentoOrigemCodigo(String documentoOrigemCodigo) {
        this.documentoOrigemCodigo = documentoOrigemCodigo;
        return this;
    }

    public ProdutoEstoqueMovimentoBuilder documentoOrigemTipo(Integer documentoOrigemTipo) {
        this.documentoOrigemTipo = documentoOrigemTipo;
        return this;
    }

    public ProdutoEstoqueMovimentoBuilder documentoOrigemItemId(Long documentoOrigemItemId) {
        this.documentoOrigemItemId = documentoOrigemItemId;
        return this;
    }

    public ProdutoEstoqueMovimentoBuilder documentoOrigemItemUuid(String documentoOrigemItemUuid) {
        this.documentoOrigemItemUuid = documentoOrigemItemUuid;
        return this;
    }

    public ProdutoEstoqueMovimentoBuilder documentoOrigemItemTipo(Integer documentoOrigemItemTipo) {
        this.documentoOrigemItemTipo = documentoOrigemItemTipo;
        return this;
    }

    /**
     * Creates a fresh record on every call, so one builder can be reused. For example, two build
     * calls give two distinct objects with the same field values. Setting a builder field again
     * afterwards does not change records that were already built.
     */
    public ProdutoEstoqueMovimento build() {
        ProdutoEstoqueMovimento movimentoEstoque = new ProdutoEstoqueMovimento();

        movimentoEstoque.setEstabelecimento(this.estabelecimento);
        movimentoEstoque.setDeposito(this.deposito);
        movimentoEstoque.setUnidadeMedida(this.unidadeMedida);
        movimentoEstoque.setProduto(this.produto);

        movimentoEstoque.setInclusao(this.inclusao);
        movimentoEstoque.setStatus(this.status);

        movimentoEstoque.setMovimento(this.movimento);
        movimentoEstoque.setNatureza(this.natureza);
        movimentoEstoque.setSituacao(this.situacao);

        movimentoEstoque.setFator(this.fator);
        movimentoEstoque.setQuantidade(this.quantidade);
        movimentoEstoque.setQuantidadeTotal(this.quantidadeTotal);

        movimentoEstoque.setDocumentoOrigemId(this.documentoOrigemId);
        movimentoEstoque.setDocumentoOrigemUuid(this.documentoOrigemUuid);
        movimentoEstoque.setDocumentoOrigemCodigo(this.documentoOrigemCodigo);
        movimentoEstoque.setDocumentoOrigemTipo(this.documentoOrigemTipo);

        movimentoEstoque.setDocumentoOrigemItemId(this.documentoOrigemItemId);
        movimentoEstoque.setDocumentoOrigemItemUuid(this.documentoOrigemItemUuid);
        movimentoEstoque.setDocumentoOrigemItemTipo(this.documentoOrigemItemTipo);

        return movimentoEstoque;
    }

}
