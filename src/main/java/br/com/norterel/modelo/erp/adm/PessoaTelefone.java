/*
 * Maps one telephone number of a Pessoa to adm.pessoatelefone. The number is split into country
 * code, area code, number and an optional extension, with an active flag and a TipoTelefoneR;
 * Envers audits each change into adm_pessoatelefone.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.enumeradores.JoinEnum;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.TipoTelefoneR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "pessoatelefone", schema = "adm", indexes = {
		@Index(name = "pessoatelefone_pkey", columnList = "id", unique = true), 
		@Index(name = "pessoatelefone_pessoa_fkey", columnList = "pessoaid"),
		@Index(name = "pessoatelefone_tipotelefone_fkey", columnList = "tipotelefoneid"),
})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.pessoatelefone_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_pessoatelefone")
public class PessoaTelefone extends EntidadeBase<Long>{

	private static final long serialVersionUID = 3078981504490360869L;

	// Both @Size and the column length cap this at 5 characters, so 12345 fits and 123456 fails
	// validation before it reaches the database.
	@NotBlank
	@Size(max = 5)
	@Column(name = "codigopais", nullable = false, length = 5)
	private String codigoPais;
	
	// Follows the same non-blank, 5-character rule as the country code.
	@NotBlank
	@Size(max = 5)
	@Column(name = "codigoarea", nullable = false, length = 5)
	private String codigoArea;
	
	// Unlike the codes, the number has no length limit in this mapping, only the non-blank rule.
	@NotBlank
	@Column(nullable = false)
	private String telefone;
	
	// Optional: @Size accepts null, but a non-null extension is capped at 5 characters, both in
	// validation and in the column.
	@Size(max = 5)
	@Column(length = 5)
	private String ramal;
	
	// Defaults to true for new instances and may not be null.
	@NotNull
	@Column(nullable = false)
	private Boolean ativo = true;
	
	// Neither the owner nor the type below carries @NotNull, so validation accepts a telephone
	// without them. The owner is skipped when writing JSON and set from the pessoa-telefone
	// managed reference when reading.
	@ManyToOne
	@JsonBackReference("pessoa-telefone")
	@JoinColumn(name = "pessoaid", referencedColumnName = "id")
    private Pessoa pessoa;
	
	// MozaikoJoin is given JoinEnum.LEFT here, and the field is optional at both the validation
	// and the column level.
	@OneToOne
	@MozaikoJoin(JoinEnum.LEFT)
	@JoinColumn(name = "tipotelefoneid", referencedColumnName = "id")
    private TipoTelefoneR tipoTelefone;

	
    public String getCodigoPais() {
		return codigoPais;
	}
	public void setCodigoPais(String codigoPais) {
		this.codigoPais = codigoPais;
	}
	
	public String getCodigoArea() {
		return codigoArea;
	}
	public void setCodigoArea(String codigoArea) {
		this.codigoArea = codigoArea;
	}
	
	public String getTelefone() {
		return telefone;
	}
	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}
	
	public String getRamal() {
		return ramal;
	}
	public void setRamal(String ramal) {
		this.ramal = ramal;
	}
	
	public Boolean getAtivo() {
		return ativo;
	}
	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
	
	public Pessoa getPessoa() {
		return pessoa;
	}
	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
	
	public TipoTelefoneR getTipoTelefone() {
		return tipoTelefone;
	}
	public void setTipoTelefone(TipoTelefoneR tipoTelefone) {
		this.tipoTelefone = tipoTelefone;
	}
	
}
