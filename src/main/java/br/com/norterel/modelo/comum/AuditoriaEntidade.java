/*
 * Serves as the Envers revision record, one row per revision in auditoria.auditoria_revisao. Each
 * row is keyed by a sequence number, stamped with a time, tagged with user, installation, ip and
 * url, and linked to the names of the entities changed in it. EntidadeRevisaoListener is the
 * listener Envers calls for each new revision. getEntidadesNome condenses the changed names into a
 * short comma list.
 */
package br.com.norterel.modelo.comum;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.envers.ModifiedEntityNames;
import org.hibernate.envers.RevisionEntity;
import org.hibernate.envers.RevisionNumber;
import org.hibernate.envers.RevisionTimestamp;

@Entity
@Table(name = "auditoria_revisao", schema = "auditoria")
@SequenceGenerator(name = "id", schema = "auditoria", sequenceName = "auditoria.auditoria_id_seq", allocationSize = 1)
@RevisionEntity(EntidadeRevisaoListener.class)
public class AuditoriaEntidade implements Serializable {

    private static final long serialVersionUID = 1354258090177163774L;

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "id")
    @RevisionNumber
    private Long id;

    /**
     * Holds epoch milliseconds. getData and getRevisionDate unbox it, so both throw
     * NullPointerException while it is still null.
     */
    @Column
    @RevisionTimestamp
    private Long data;

    @Column(name = "id_usuario")
    private String idUsuario;

    @Column(name = "usuario_nome")
    private String usuarioNome;

    @Column(name = "instalacaoid", nullable = false)
    @JsonIgnore
    private Integer instalacaoId;

    @Column
    private String ip;

    @Column
    private String url;

    /**
     * Never assigned; getEntidadesNome builds its text from revisaoModificacoes instead.
     */
    @Transient
    private String entidadesNome;

    /**
     * Loaded eagerly with the revision. Each entry is an entity name stored in
     * auditoria_revisao_alteracoes under this revision's id.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @JoinTable(name = "auditoria_revisao_alteracoes", joinColumns = @JoinColumn(name = "revisao"), schema = "auditoria")
    @Column(name = "entidade")
    @ModifiedEntityNames
    private Set<String> revisaoModificacoes;

    public String getIdUsuario() {
	return idUsuario;
    }

    public void setIdUsuario(String idUsuario) {
	this.idUsuario = idUsuario;
    }

    public String getUsuarioNome() {
	return usuarioNome;
    }

    public void setUsuarioNome(String usuarioNome) {
	this.usuarioNome = usuarioNome;
    }

    public Long getId() {
	return id;
    }

    public void setId(Long id) {
	this.id = id;
    }

    @Transient
    public Date getRevisionDate() {
	return new Date(data);
    }

    public Date getData() {
	return new Date(data);
    }

    public void setData(Long data) {
	this.data = data;
    }

    public Set<String> getRevisaoModificacoes() {
	return revisaoModificacoes;
    }

    public void setRevisaoModificacoes(Set<String> revisaoModificacoes) {
	this.revisaoModificacoes = revisaoModificacoes;
    }

    public Integer getInstalacaoId() {
	return instalacaoId;
    }

    public void setInstalacaoId(Integer instalacaoId) {
	this.instalacaoId = instalacaoId;
    }

    public String getIp() {
	return ip;
    }

    public void setIp(String ip) {
	this.ip = ip;
    }

    public String getUrl() {
	return url;
    }

    public void setUrl(String url) {
	this.url = url;
    }

    /**
     * Keeps the text after the last dot of each name, so {"a.b.Cliente", "c.Pedido"} gives
     * "Cliente,Pedido" in set iteration order. An empty set gives "" and a null set throws.
     */
    public String getEntidadesNome() {

	String[] nomeClasses = new String[revisaoModificacoes.size()];

	int i = 0;
	for (String classe : revisaoModificacoes) {
	    // Dots become ';' before splitting because split takes a regex, in which a bare "." would
	    // match every character.
	    String[] classeArray = classe.replace(".", ";").split(";");

	    nomeClasses[i] = classeArray[classeArray.length - 1];
	    i++;
	}

	return String.join(",", nomeClasses);
    }

    @Override
    public boolean equals(Object o) {
	if (this == o)
	    return true;
	if (!(o instanceof AuditoriaEntidade))
	    return false;

	AuditoriaEntidade that = (AuditoriaEntidade) o;

	return Objects.equals(id, that.id) && Objects.equals(data, that.data);
    }

    @Override
    public int hashCode() {
	// Requires a non-null id and data; the data part folds the long's high and low 32 bits the
	// same way Long.hashCode does.
	int result = id.hashCode();
	result = 31 * result + (int) (data ^ (data >>> 32));
	return result;
    }

    @Override
    public String toString() {
	// Formats the date in the JVM default locale and time zone.
	return "DefaultRevisionEntity(" + "id = " + id + ", " + "revisionDate = "
		+ DateFormat.getDateTimeInstance().format(getRevisionDate()) + ")";
    }

}
