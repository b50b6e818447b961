package br.com.norterel.modelo.erp.pos;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.venda.reduzido.NFSaidaR;

import com.fasterxml.jackson.annotation.JsonBackReference;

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
 * Esta classe refere-se as notas fiscais da tabela 'sessao_nfsaida' do banco de dados. Seus atributos (e consequentemente
 * colunas na tabela) sao: 'id', 'codigo', 'nfSaidaId' e 'sessaoId'.
 */
@Entity
@Table(name = "sessao_nfsaida", schema = "pos", indexes = {
		@Index(name = "sessao_nfsaida_pkey", columnList = "id", unique = true),
		@Index(name = "sessao_nfsaida_nfsaida_fkey", columnList = "nfsaidaid"),
		@Index(name = "sessao_nfsaida_sessao_fkey", columnList = "sessaoid") })
@SequenceGenerator(name = "id", schema = "pos", sequenceName = "pos.sessao_nfsaida_id_seq", allocationSize = 1)
@Audited
@AuditTable("pos_sessao_nfsaida")
public class SessaoNFSaida extends EntidadeBase<Long> {

	private static final long serialVersionUID = 4300319473504552646L;

	/**
	 * Codigo desta relacao com a nota fiscal.
	 */
	@Column
	private String codigo;

	/**
	 * Relacionamento com a tabela 'nfsaida'.
	 */
	@NotNull
	@ManyToOne
	@JoinColumn(name = "nfsaidaid", referencedColumnName = "id", nullable = false)
	private NFSaidaR nfSaida;

	/**
	 * Relacionamento com a tabela 'sessao'.
	 */
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "sessao-nfsaida")
	@JoinColumn(name = "sessaoid", referencedColumnName = "id", nullable = false)
	private Sessao sessao;

	public String getCodigo() {
		return codigo;
	}

	// Codigo is optional and has no constraint beyond the column.
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Sessao getSessao() {
		return sessao;
	}

	// The back-reference name "sessao-nf-saida" differs from the "sessao" name used by the other
	// session children. It must match the managed reference on Sessao for Jackson to link them.
	public void setSessao(Sessao sessao) {
		this.sessao = sessao;
	}

	public NFSaidaR getNfSaida() {
		return nfSaida;
	}

	// Required: the join column is nullable = false, so the relation cannot be inserted without a
	// note.
	public void setNfSaida(NFSaidaR nfSaida) {
		this.nfSaida = nfSaida;
	}

}
