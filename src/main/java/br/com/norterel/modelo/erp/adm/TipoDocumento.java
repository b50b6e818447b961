/*
 * Document type entity with a unique non-blank name, an active flag starting TRUE, an integer type
 * limited to DocumentoTipoEnum with OUTROS as the default, and an installation id hidden from
 * JSON. It owns an ordered list of 1 to 20 TipoDocumentoCampo children. The children are loaded
 * eagerly, cascaded on every operation and validated with the parent. The children hold the
 * foreign key, so each one must point back to this document type for its row to be linked.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.adm.enumerador.DocumentoTipoEnum;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "tipodocumento", schema = "adm", indexes = {
        @Index(name = "tipodocumento_pkey", columnList = "id", unique = true),
        @Index(name = "tipodocumento_entidadesequencia_fkey", columnList = "entidadesequenciaid")
})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.tipodocumento_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_tipodocumento")
public class TipoDocumento extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -2166343001214284459L;

    // Message shown when the field list size is out of range. It is a compile-time constant so
    // that the @Size annotation below can refer to it.
    public static final String MENSAGEM_TIPO_DOCUMENTO_CAMPO = "Deve informar no mínimo 1 registro e no máximo 20.";

    @Column
    private String codigo;

    // unique=true adds a database unique constraint, so a second row with the same name fails at
    // insert or update. Bean validation does not check this.
    @NotBlank
    @Column(nullable = false, unique = true)
    private String nome;

    @NotNull
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    @Column(name = "tipo", nullable = false)
    @MozaikoFormatterEnum(enumerador = DocumentoTipoEnum.class)
    private Integer tipo = DocumentoTipoEnum.OUTROS.getValue();

    // Ignored by Jackson in both directions, so clients can neither read it nor set it through
    // JSON. It changes only through the setter or when loaded from the database.
    @JsonIgnore
    @Column(name = "instalacaoid")
    private Integer instalacaoId;

    // @Size treats a null list as valid, but an empty list or more than 20 entries fails with the
    // message above. @Valid validates each child too, so a child with a blank name rejects the
    // whole document. An empty @OrderBy sorts by primary key. SUBSELECT loads the children of all
    // documents fetched by one query in a single extra query.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("tipo-documento-campo")
    @Size(min = 1, max = 20, message = MENSAGEM_TIPO_DOCUMENTO_CAMPO)
    @OneToMany(mappedBy = "tipoDocumento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<TipoDocumentoCampo> tipoDocumentoCampos;

    // Round trip through the enum: a stored OUTROS number comes back as the same number. Unknown
    // or null values are handled by fromValue.
    public Integer getTipo() {
        return DocumentoTipoEnum.fromValue(this.tipo).getValue();
    }

    // Normalizes through DocumentoTipoEnum before storing, so only numbers the enum accepts reach
    // the column.
    public void setTipo(Integer tipo) {
        this.tipo = DocumentoTipoEnum.fromValue(tipo).getValue();
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public Integer getInstalacaoId() {
        return instalacaoId;
    }

    public void setInstalacaoId(Integer instalacaoId) {
        this.instalacaoId = instalacaoId;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public List<TipoDocumentoCampo> getTipoDocumentoCampos() {
        return tipoDocumentoCampos;
    }

    // Replaces the list reference as given. Because the mapping is mappedBy, adding children here
    // does not set their foreign key, so each child's setTipoDocumento must also point to this
    // entity before the cascade saves them.
    public void setTipoDocumentoCampos(List<TipoDocumentoCampo> tipoDocumentoCampos) {
        this.tipoDocumentoCampos = tipoDocumentoCampos;
    }
}
