/*
 * Maps a document attached to a sales opportunity to vendas.oportunidadedocumento, audited by
 * Envers into vendas_oportunidadedocumento. A type code, a numeric id and a uuid text are kept as
 * loose columns rather than a mapped relation. The row also belongs to one Oportunidade and may
 * point to an OportunidadeProgressoR, and unlike its sibling entities it has no situacao column.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.venda.reduzido.OportunidadeProgressoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "oportunidadedocumento", schema = "vendas",
    indexes = {
        @Index(name = "oportunidadedocumento_pkey", unique = true, columnList = "id"),
        @Index(name = "oportunidadedocumento_uuid_u", unique = true, columnList = "id"),
        @Index(name = "oportunidadedocumento_oportunidade_fkey", columnList = "oportunidadeid")})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.oportunidadedocumento_id_seq", allocationSize = 1)
@Audited
@AuditTable("vendas_oportunidadedocumento")
public class OportunidadeDocumento extends EntidadeBase<Long> {

    private static final long serialVersionUID = -1831959567635968090L;

    @Column
    private String codigo;

    @Column
    private String observacao;

    // New instances start at the value of EntidadeEnum.ENTIDADE_NAO_ENCONTRADA rather than null. A
    // row loaded from the database takes whatever the column holds, including null, since the
    // column allows it.
    @Column(name = "documentotipo")
    private Integer documentoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // Both this id and the uuid below are plain values with no foreign-key mapping, so JPA checks
    // neither that they point to an existing row nor that they agree with documentoTipo.
    @Column(name = "documentotipoid")
    private Long documentotipoId;
    
    @Column(name = "documentotipouuid")
    private String documentotipoUuid;

    // Required parent, loaded lazily and left out of JSON by its back reference.
    @NotNull
    @JsonBackReference(value = "oportunidade-documento")
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "oportunidadeid", referencedColumnName = "id", nullable = false)
    private Oportunidade oportunidade;
    
    // Optional and eager by default, and with no back reference it is serialized together with the
    // document.
    @OneToOne
    @JoinColumn(name = "oportunidadeprogressoid", referencedColumnName = "id")
    private OportunidadeProgressoR oportunidadeProgresso;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public Integer getDocumentoTipo() {
        return documentoTipo;
    }

    public void setDocumentoTipo(Integer documentoTipo) {
        this.documentoTipo = documentoTipo;
    }

    public Long getDocumentotipoId() {
        return documentotipoId;
    }

    public void setDocumentotipoId(Long documentotipoId) {
        this.documentotipoId = documentotipoId;
    }

    public String getDocumentotipoUuid() {
        return documentotipoUuid;
    }

    public void setDocumentotipoUuid(String documentotipoUuid) {
        this.documentotipoUuid = documentotipoUuid;
    }

    public Oportunidade getOportunidade() {
        return oportunidade;
    }

    public void setOportunidade(Oportunidade oportunidade) {
        this.oportunidade = oportunidade;
    }

    public OportunidadeProgressoR getOportunidadeProgresso() {
        return oportunidadeProgresso;
    }

    public void setOportunidadeProgresso(OportunidadeProgressoR oportunidadeProgresso) {
        this.oportunidadeProgresso = oportunidadeProgresso;
    }
}
