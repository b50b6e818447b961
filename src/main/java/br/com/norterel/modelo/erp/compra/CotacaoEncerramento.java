/*
 * Maps one closing record for a quotation proposal item to the compras.cotacaoencerramento table,
 * audited by Hibernate Envers. Each record holds a code, a type, a closed flag and a note, plus
 * references to an origin and a destination document and to an item of each. Each reference is a
 * numeric id, a uuid string and an integer type. The four type fields are read and written through
 * EntidadeEnum.fromValue(...).getValue(). Their setters ignore null, and their getters return null
 * only while the field is null. The record belongs to exactly one CotacaoPropostaItem through a
 * required many-to-one join.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * allocationSize = 1 makes the persistence provider fetch one value from
 * compras.cotacaoencerramento_id_seq for each insert, so ids follow the sequence without gaps
 * reserved in memory. Envers writes each revision to compras_cotacaoencerramento, the concatenated
 * name.
 */
@Entity
@Table(schema = "compras",name = "cotacaoencerramento",indexes = {
        @Index(name = "cotacaoencerramento_pkey",unique = true,columnList = "id"),
        @Index(name = "cotacaoencerramento_cotacaoencerramento_fkey",columnList = "cotacaopropostaitemid")
})
@SequenceGenerator(schema = "compras",name = "id", sequenceName = "compras.cotacaoencerramento_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "compras_"+"cotacaoencerramento")
public class CotacaoEncerramento extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -2494702889161018467L;

    @Column
    private String codigo;

    // Starts as FALSE for instances built with the no-arg constructor. The full constructor
    // overwrites it with its argument, including null.
    @Column
    private Boolean encerrado = Boolean.FALSE;

    // Checked by Bean Validation before persisting. Unlike the documento*Tipo fields, this integer
    // is stored exactly as given, with no EntidadeEnum round trip.
    @NotNull
    @Column
    private Integer tipo;

    @Column
    private String observacao;

    // The origin reference is split over id, uuid and type columns. The id and type are left out
    // of JSON while the uuid is serialized, so clients see only the uuid. All three carry
    // MozaikoRelatorioIgnore.
    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    // Defaults to the ENTIDADE_NAO_ENCONTRADA value, so a new row has a type even when no origin
    // document is linked. The other three type fields use the same default.
    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemid")
    private Long documentoOrigemItemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemuuid")
    private String documentoOrigemItemUuid;

    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemtipo")
    private Integer documentoOrigemItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinouuid")
    private String documentoDestinoUuid;

    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo")
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoitemid")
    private Long documentoDestinoItemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoitemuuid")
    private String documentoDestinoItemUuid;

    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoitemtipo")
    private Integer documentoDestinoItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // Owning side of the link, stored in cotacaopropostaitemid and required both by validation and
    // by the column. As the back half of the "cotacao-encerramento" pair, Jackson skips it when
    // serializing, which keeps the item-to-closing graph from looping.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "cotacao-encerramento")
    @JoinColumn(
            name = "cotacaopropostaitemid",
            referencedColumnName = "id",
            nullable = false)
    private CotacaoPropostaItem cotacaoPropostaItem;

    // Assigns the four type arguments straight to their fields, bypassing the setters' null guard
    // and EntidadeEnum normalization. A null argument therefore leaves a null type, which the
    // getters then return as null. The four uuid fields are not parameters and stay null until
    // set. situacao goes through the inherited setter.
    public CotacaoEncerramento(String codigo, Integer tipo, Boolean encerrado, String observacao, Integer situacao, Long documentoOrigemId, Integer documentoOrigemTipo, Long documentoOrigemItemId, Integer documentoOrigemItemTipo, Long documentoDestinoId, Integer documentoDestinoTipo, Long documentoDestinoItemId, Integer documentoDestinoItemTipo, CotacaoPropostaItem cotacaoPropostaItem) {
        this.codigo = codigo;
        this.tipo = tipo;
        this.encerrado = encerrado;
        this.observacao = observacao;
        this.setSituacao(situacao);
        this.documentoOrigemId = documentoOrigemId;
        this.documentoOrigemTipo = documentoOrigemTipo;
        this.documentoOrigemItemId = documentoOrigemItemId;
        this.documentoOrigemItemTipo = documentoOrigemItemTipo;
        this.documentoDestinoId = documentoDestinoId;
        this.documentoDestinoTipo = documentoDestinoTipo;
        this.documentoDestinoItemId = documentoDestinoItemId;
        this.documentoDestinoItemTipo = documentoDestinoItemTipo;
        this.cotacaoPropostaItem = cotacaoPropostaItem;
    }

    // Used by JPA to instantiate rows; the field initializers supply encerrado = FALSE and the
    // ENTIDADE_NAO_ENCONTRADA defaults.
    public CotacaoEncerramento() {
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) { this.codigo = codigo; }

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public Boolean getEncerrado() { return encerrado; }

    public void setEncerrado(Boolean encerrado) { this.encerrado = encerrado; }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public Long getDocumentoOrigemId() {
        return documentoOrigemId;
    }

    public void setDocumentoOrigemId(Long documentoOrigemId) {
        this.documentoOrigemId = documentoOrigemId;
    }

    // Returns the stored integer after a round trip through
    // EntidadeEnum.fromValue(...).getValue(), rather than the raw column value. For example, a
    // stored value v comes back as whatever fromValue(v).getValue() yields. A null field returns
    // null without calling the enum.
    public Integer getDocumentoOrigemTipo() {
        if(Objects.nonNull(documentoOrigemTipo)){
            return EntidadeEnum.fromValue(this.documentoOrigemTipo).getValue();
        }
        return null;
    }

    // Null is ignored, so the field keeps its previous value, initially the
    // ENTIDADE_NAO_ENCONTRADA default. A type cannot be cleared through this setter, and non-null
    // input is stored in normalized form.
    public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
        if(Objects.nonNull(documentoOrigemTipo)){
            this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
    }

    public Long getDocumentoOrigemItemId() {
        return documentoOrigemItemId;
    }

    public void setDocumentoOrigemItemId(Long documentoOrigemItemId) {
        this.documentoOrigemItemId = documentoOrigemItemId;
    }

    // Same null check and EntidadeEnum round trip as getDocumentoOrigemTipo.
    public Integer getDocumentoOrigemItemTipo() {
        if(Objects.nonNull(documentoOrigemItemTipo)){
            return EntidadeEnum.fromValue(this.documentoOrigemItemTipo).getValue();
        }
        return null;
    }

    // Same null-ignoring, normalizing rule as setDocumentoOrigemTipo.
    public void setDocumentoOrigemItemTipo(Integer documentoOrigemItemTipo) {
        if(Objects.nonNull(documentoOrigemItemTipo)){
            this.documentoOrigemItemTipo = EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
        }
    }

    public Long getDocumentoDestinoId() {
        return documentoDestinoId;
    }

    public void setDocumentoDestinoId(Long documentoDestinoId) {
        this.documentoDestinoId = documentoDestinoId;
    }

    // Same null check and EntidadeEnum round trip as the origin type getter.
    public Integer getDocumentoDestinoTipo() {
        if(Objects.nonNull(documentoDestinoTipo)){
            return EntidadeEnum.fromValue(this.documentoDestinoTipo).getValue();
        }
        return null;
    }

    // Null leaves the destination type unchanged.
    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
        if(Objects.nonNull(documentoDestinoTipo)){
            this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
    }

    public Long getDocumentoDestinoItemId() {
        return documentoDestinoItemId;
    }

    public void setDocumentoDestinoItemId(Long documentoDestinoItemId) {
        this.documentoDestinoItemId = documentoDestinoItemId;
    }

    // Same null check and EntidadeEnum round trip as the other type getters.
    public Integer getDocumentoDestinoItemTipo() {
        if(Objects.nonNull(documentoDestinoItemTipo)){
            return EntidadeEnum.fromValue(this.documentoDestinoItemTipo).getValue();
        }
        return null;
    }

    // Null leaves the destination item type unchanged.
    public void setDocumentoDestinoItemTipo(Integer documentoDestinoItemTipo) {
        if(Objects.nonNull(documentoDestinoItemTipo)){
            this.documentoDestinoItemTipo = EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
        }
    }

    public CotacaoPropostaItem getCotacaoPropostaItem() {
        return cotacaoPropostaItem;
    }

    public void setCotacaoPropostaItem(CotacaoPropostaItem cotacaoPropostaItem) {
        this.cotacaoPropostaItem = cotacaoPropostaItem;
    }

    // The uuid accessors are plain pass-throughs and the only way to fill these columns, since the
    // full constructor does not take uuids.
    public String getDocumentoOrigemUuid() {
        return documentoOrigemUuid;
    }

    public void setDocumentoOrigemUuid(String documentoOrigemUuid) {
        this.documentoOrigemUuid = documentoOrigemUuid;
    }

    public String getDocumentoOrigemItemUuid() {
        return documentoOrigemItemUuid;
    }

    public void setDocumentoOrigemItemUuid(String documentoOrigemItemUuid) {
        this.documentoOrigemItemUuid = documentoOrigemItemUuid;
    }

    public String getDocumentoDestinoUuid() {
        return documentoDestinoUuid;
    }

    public void setDocumentoDestinoUuid(String documentoDestinoUuid) {
        this.documentoDestinoUuid = documentoDestinoUuid;
    }

    public String getDocumentoDestinoItemUuid() {
        return documentoDestinoItemUuid;
    }

    public void setDocumentoDestinoItemUuid(String documentoDestinoItemUuid) {
        this.documentoDestinoItemUuid = documentoDestinoItemUuid;
    }
}
