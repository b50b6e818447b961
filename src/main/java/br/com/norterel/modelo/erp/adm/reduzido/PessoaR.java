/*
 * Maps a person row of adm.pessoa, audited into adm_pessoa, with codigo, nome, nomeFantasia,
 * status and a one-to-one link to an EntidadeSequenciaR through entidadesequenciaid. Its
 * constructors build instances from an id plus a few columns, and fields they do not assign keep
 * their defaults. PessoaFiscalR maps the same table with documents and addresses instead.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.sistema.reduzido.EntidadeSequenciaR;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "pessoa", schema = "adm")
@Audited
@AuditTable("adm_pessoa")
public class PessoaR extends EntidadeBaseR {

    private static final long serialVersionUID = 440864231671636988L;

    @Column
    private String codigo;

    @Column
    private String nome;

    @Column
    private String nomeFantasia;
    
    /**
     * Starts at 0L for every constructor except the one that takes a status argument, and is left
     * out of JSON output.
     */
    @JsonIgnore
    @Column
    private Long status = 0L;
    
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "entidadesequenciaid", referencedColumnName = "id")
    private EntidadeSequenciaR entidadeSequencia;

    public PessoaR() {
        super();
    }

    public PessoaR(Long id) {
        super();
        setId(id);
    }

    public PessoaR(Long id, String nome) {
        super();
        setId(id);
        this.nome = nome;
    }

    /**
     * The third argument is the uuid here, while the four-string constructor below takes
     * nomeFantasia third and uuid last. Swapping them still compiles but puts each value in the
     * other field.
     */
    public PessoaR(Long id, String nome, String uuid){
        super();
        setId(id);
        this.nome = nome;
        setUuid(uuid);
    }
    
    /**
     * Differs from the next constructor only in the type of its last argument, so passing a Long
     * selects this one and sets status.
     */
    public PessoaR(Long id, String nome, String uuid, Long status){
        super();
        setId(id);
        this.nome = nome;
        setUuid(uuid);
        this.status = status;
    }

    public PessoaR(Long id, String nome, String nomeFantasia, String uuid){
        super();
        setId(id);
        this.nome = nome;
        this.nomeFantasia = nomeFantasia;
        setUuid(uuid);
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

	public String getNomeFantasia() {
		return nomeFantasia;
	}

	public void setNomeFantasia(String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
	}

    @Override
    public Long getStatus() {
        return status;
    }

    @Override
    public void setStatus(Long status) {
        this.status = status;
    }

	public EntidadeSequenciaR getEntidadeSequencia() {
		return entidadeSequencia;
	}

	public void setEntidadeSequencia(EntidadeSequenciaR entidadeSequencia) {
		this.entidadeSequencia = entidadeSequencia;
	}
}
