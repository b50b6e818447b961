/*
 * Maps table uniao.modelodf directly on EntidadeBase<Long>. It holds its own codigo, nome,
 * installation id and inicio/conclusao dates instead of inheriting them. Ids come one per insert
 * from uniao.modelodf_id_seq. Envers audits changes without requiring audited relation targets.
 */
package br.com.norterel.modelo.erp.uniao;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Besides the (codigo, inicio) constraint, inicio is also declared unique on its own column;
 * codigo is not.
 */
@Entity
@Table(name = "modelodf", schema = "uniao",
		indexes = {
        @Index(name = "modelodf_pkey", columnList = "id", unique = true)},
        uniqueConstraints = {
        @UniqueConstraint(name = "modelodf_codigo_u", columnNames = {"codigo", "inicio"})})
@SequenceGenerator(name = "id", schema = "uniao", sequenceName = "uniao.modelodf_id_seq", allocationSize = 1)
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class ModeloDF extends EntidadeBase<Long> {

	private static final long serialVersionUID = -1947996438859492591L;
	public static final String MODELO_FISCAL_NFE = "55";

    // Required, but Jackson never reads or writes it, so code must set it before validation.
    @NotNull
    @JsonIgnore
    @Column(name = "instalacaoid")
    private Integer instalacaoId;

    // Required by validation and by the column.
    @NotNull
    @Column(name = "codigo", nullable = false)
    private String codigo;

    // The only text field without a constraint; null is accepted.
    @Column
    private String nome;

    @NotNull
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(unique = true, nullable = false)
    private Calendar inicio;

    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;

    // Kept for JPA, which needs a no-arg constructor once other constructors are declared.
    public ModeloDF() {
    }

    // Sets only the id; codigo, instalacaoId and inicio stay null, so this instance fails
    // validation if saved as it is.
    public ModeloDF(Long id){
        super.setId(id);
    }

    // Fills id, nome, instalacaoId and inicio but not codigo, which is @NotNull; call setCodigo
    // before this entity can pass validation.
    public ModeloDF(Long id, String nome, Integer instalacaoId, Calendar inicio){
        super.setId(id);
        this.nome = nome;
        this.instalacaoId = instalacaoId;
        this.inicio = inicio;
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

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Calendar getInicio() {
        return inicio;
    }

    public void setInicio(Calendar inicio) {
        this.inicio = inicio;
    }

    public Calendar getConclusao() {
        return conclusao;
    }

    public void setConclusao(Calendar conclusao) {
        this.conclusao = conclusao;
    }
}
