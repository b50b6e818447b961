/*
 * Maps a pos.auditoria row, the header of one audit record that links a UsuarioR and a
 * DispositivoR and owns a list of AuditoriaItemPOS entries. Saving or deleting the header cascades
 * to its items. Loading a header brings its items in eagerly, and each item points back through
 * its auditoria field, which holds the foreign key.
 */
package br.com.norterel.modelo.pos.pos;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.sistema.reduzido.DispositivoR;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "auditoria",
	   schema = "pos",
	   indexes = {
	 	@Index(name = "auditoria_pkey", columnList = "id", unique = true),
	 	@Index(name = "auditoria_uuid_u", columnList = "uuid", unique = true),
	 	@Index(name = "auditoria_usuario_fkey", columnList = "usuarioid"),
	 	@Index(name = "auditoria_dispositivo_fkey", columnList = "dispositivoid")
	})
@SequenceGenerator(name = "id", sequenceName = "pos.auditoria_id_seq", schema = "pos", allocationSize = 1)
public class AuditoriaPOS extends EntidadeBase<Long> {
	
	private static final long serialVersionUID = -4165861698157044388L;
	
	@Column
	private String codigo;
	
	@Column(name = "instalacaoid")
	private Integer instalacaoId;
	
	@Column
    private String Observacao;
	
	// @Valid validates the linked user when one is set; the requirement that a user exists comes
	// only from the not-null join column.
	@Valid
	@OneToOne
    @JoinColumn(name = "usuarioid", referencedColumnName = "id", nullable = false)
	private UsuarioR usuario;
	
	@Valid
	@OneToOne
    @JoinColumn(name = "dispositivoid", referencedColumnName = "id", nullable = false)
	private DispositivoR dispositivo;
	
	// Validation fails for an audit with no items, because @Size(min = 1) needs at least one.
	// SUBSELECT loads the items of every audit fetched by one query in a single extra select.
	// Jackson writes the items as part of the parent JSON.
	@Valid
	@Size(min = 1)
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference(value = "auditoria-item")
	@OneToMany(mappedBy = "auditoria", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<AuditoriaItemPOS> auditoriaItens = new ArrayList<AuditoriaItemPOS>();

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Integer getInstalacaoId() {
		return instalacaoId;
	}

	public void setInstalacaoId(Integer instalacaoId) {
		this.instalacaoId = instalacaoId;
	}

	public String getObservacao() {
		return Observacao;
	}

	public void setObservacao(String observacao) {
		Observacao = observacao;
	}

	public UsuarioR getUsuario() {
		return usuario;
	}

	public void setUsuario(UsuarioR usuario) {
		this.usuario = usuario;
	}

	public DispositivoR getDispositivo() {
		return dispositivo;
	}

	public void setDispositivo(DispositivoR dispositivo) {
		this.dispositivo = dispositivo;
	}

	public List<AuditoriaItemPOS> getAuditoriaItens() {
		return auditoriaItens;
	}

	// Replaces the list wholesale; items in the new list still need setAuditoria, since the item
	// side writes auditoriaid.
	public void setAuditoriaItens(List<AuditoriaItemPOS> auditoriaItens) {
		this.auditoriaItens = auditoriaItens;
	}

}
