/*
 * Holds one record pairing an establishment, a product, a deposit, a quantity and a natureza code
 * with references to an origin document and to one item of that document. Values enter only
 * through the full constructor, because there are no setters, and leave through plain getters, so
 * an instance stays as it was built. Being Serializable, it can be written with Java object
 * serialization. That also requires any non-null EstabelecimentoR, ProdutoR and DepositoR it
 * references to be serializable.
 */
package br.com.norterel.modelo.comum.dto;

import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProdutoEstoqueBaixaRecursiva implements Serializable {

    /**
     * Fixed stream version; changing it makes previously serialized instances fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = -7575931603349601723L;

    private EstabelecimentoR estabelecimento;
    private ProdutoR produto;
    private DepositoR deposito;
    private BigDecimal quantidade;
    private Integer natureza;
    /**
     * The origin document is referenced three ways, by id, UUID and codigo, plus a tipo; the item
     * below has id, UUID and tipo but no codigo.
     */
    private Long documentoOrigemId;
    private String documentoOrigemUUID;
    private String documentoOrigemCodigo;
    private Integer documentoOrigemTipo;
    private Long documentoOrigemItemId;
    private String documentoOrigemItemUUID;
    private Integer documentoOrigemItemTipo;

    /**
     * Leaves every field null, and with no setters every getter of such an instance returns null.
     */
    public ProdutoEstoqueBaixaRecursiva() {
    }

    /**
     * Stores each argument as given, with no null check, copy or validation; quantidade may be any
     * BigDecimal, including zero or negative.
     */
    public ProdutoEstoqueBaixaRecursiva(EstabelecimentoR estabelecimento, ProdutoR produto, DepositoR deposito, BigDecimal quantidade, Integer natureza,
                                        Long documentoOrigemId, String documentoOrigemUUID, String documentoOrigemCodigo, Integer documentoOrigemTipo,
                                        Long documentoOrigemItemId, String documentoOrigemItemUUID, Integer documentoOrigemItemTipo) {
        this.estabelecimento = estabelecimento;
        this.produto = produto;
        this.deposito = deposito;
        this.quantidade = quantidade;
        this.natureza = natureza;
        this.documentoOrigemId = documentoOrigemId;
        this.documentoOrigemUUID = documentoOrigemUUID;
        this.documentoOrigemCodigo = documentoOrigemCodigo;
        this.documentoOrigemTipo = documentoOrigemTipo;
        this.documentoOrigemItemId = documentoOrigemItemId;
        this.documentoOrigemItemUUID = documentoOrigemItemUUID;
        this.documentoOrigemItemTipo = documentoOrigemItemTipo;
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public ProdutoR getProduto() {
        return produto;
    }

    public DepositoR getDeposito() {
        return deposito;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public Integer getNatureza() {
        return natureza;
    }

    public Long getDocumentoOrigemId() {
        return documentoOrigemId;
    }

    public String getDocumentoOrigemUUID() {
        return documentoOrigemUUID;
    }

    public String getDocumentoOrigemCodigo() {
        return documentoOrigemCodigo;
    }

    public Integer getDocumentoOrigemTipo() {
        return documentoOrigemTipo;
    }

    public Long getDocumentoOrigemItemId() {
        return documentoOrigemItemId;
    }

    public String getDocumentoOrigemItemUUID() {
        return documentoOrigemItemUUID;
    }

    public Integer getDocumentoOrigemItemTipo() {
        return documentoOrigemItemTipo;
    }
}
